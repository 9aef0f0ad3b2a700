/*
 * Collects a welfare advance application for a relative's medical treatment, renders it as a PDF
 * and posts it with its attachments to a web service. onCreateView inflates the form, prefills it
 * from shared preferences and starts a profile request that later fills in the joining date.
 * Attachments come from the camera, the gallery or a document picker through onActivityResult and
 * are kept as base64 in attachedFileList, which an activity-scoped FileViewModel also holds across
 * view rebuilds. The PDF button validates the form, snapshots the inputs into pdfSource and runs
 * GeneratePDF; only a successful build enables submit. Submit validates again, refuses input that
 * changed since the snapshot, and sends everything through UploadForm in one Volley POST.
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
import androidx.fragment.app.FragmentTransaction;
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
import com.valmevan.mPolice.fragment.welfare.welfare_module.PWFMedicalLoanPojo;
import com.valmevan.mPolice.models.AttachedFileModule;
import com.valmevan.mPolice.models.Profile;
import com.valmevan.mPolice.models.Relation;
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
import java.text.DateFormat;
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
 * Implements View.OnClickListener so every button and date field registered in initView goes
 * through the single onClick switch. The AdapterView.OnItemSelectedListener callbacks are empty
 * because the relation is chosen through the dialog in setSpinner instead.
 */
public class SB6 extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private TextViewVerdana tv_application_date_SB6, tv_applicant_post_SB6, tv_polce_station_name_SB6, ED_join_Dt_SB6, ED_Crrnt_post_SB6,
            ED_yours_SB6 ,tv_relation;
    private EditTextVerdana et_description_SB6, ED_rs_SB6, ED_rs2_SB6, edt_name, edt_DOB, edtMasikVetan, edt_mobile_no_sb6, rs1, rs2, ed_email, edt_hospitalName, ed_relation;
    /**
     * Set to non-focusable in onCreateView, so it acts as a button: a tap opens the relation
     * dialog built by setSpinner, which writes the chosen name back into this field.
     */
    private TextInputEditText sp_relation;
    ArrayList<String> relationList;
    /**
     * Fixed relation choices filled in initView with ids 0 to 8. setSpinner records the user's
     * pick through setSelected on these same objects.
     */
    ArrayList<Relation> relationListNew;
    /**
     * Attachments in the order they were added, each holding a file name, base64 content and a
     * local path. onClick caps it at five, ValidateFields requires at least one, and the same list
     * object backs the RecyclerView adapter, so in-place edits show after notifyDataSetChanged.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    private Button bt_li_submit_SB6;
    private CheckBox cb_agree_SB6;
    /**
     * Filled by setData just before upload and read back by UploadForm's getParams when the
     * request body is built.
     */
    private PWFMedicalLoanPojo pwfMedicalLoanPojo;
    private LeaveFormDocAdapter feedDocAdapter;
    /**
     * strApplicationDate_SB6 is kept as yyyy-MM-dd for the server and the PDF. strRelation is set
     * only from the relation dialog. strFileNames is the comma-joined attachment list made when
     * the PDF is requested. strRelName is read from ed_relation inside ValidateFields.
     */
    private String attachment_base64, strRelation,pdfbase64, fname, picturePath,strApplicationDate_SB6, strDateOfBirth, strFileNames,  mobile, joinDt, buckleNo,strRelName;
    /**
     * attachedFile is the copy written by AsyncTaskAttachFile and read back in its onPostExecute.
     * pdfFile is the last generated PDF, or null after a failed build. filepath is the camera
     * output target that onActivityResult decodes.
     */
    private File attachedFile, pdfFile, filepath;
    /**
     * Request codes for the runtime permission prompts raised from showMenu;
     * onRequestPermissionsResult uses them to resume the matching action after a grant.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    /**
     * Request codes for startActivityForResult; onActivityResult matches CAMERA_CAPTURE and
     * REQUEST_DOC, and gallery picks come back under REQUEST_GALLERY_PHOTO.
     */
    private static final int CAMERA_CAPTURE = 103, REQUEST_TAKE_PHOTO = 111, REQUEST_DOC = 2222;
    private static int REQUEST_GALLERY_PHOTO = 20201;
    /**
     * Action code 0 passed to selectDatePicker for the application date; the date of birth uses
     * the literal 1.
     */
    private final int ApplicationDate_SB6 = 0;
    private List<Profile> ProfileList;
    /**
     * Reused buffer that joins attachment names, each followed by a comma, when the PDF button is
     * pressed.
     */
    private StringBuilder sb_file;
    /**
     * Snapshot from pdfInputs taken when the PDF is requested. Submit builds a fresh snapshot and
     * compares it with this one, so the uploaded fields match what the PDF shows.
     */
    private String pdfSource;
    private EditTextVerdana ed_bank_name, ed_branch_name, ed_ac_no, ed_ifsc;
    /**
     * Bank fields copied from their inputs inside ValidateFields. They are current only after
     * validation has run, which both the submit and PDF paths do first.
     */
    private String strBank, strIFS, strAc, strBranch;
    /**
     * Scoped to the activity, so the attachment list outlives this fragment's view and is restored
     * in onCreateView; onDestroy clears it.
     */
    FileViewModel fileViewModel;
    private RecyclerView rv_feed_docs;
    private Button bt_li_attachment_SB6, bt_help_SB6;
    private TextViewVerdana tv_attached_count_SB6;
    /**
     * Parallel lists filled from the help response: help_show_list holds the names shown in the
     * dialog and help_pdf_list the entries at the same indexes.
     */
    private ArrayList<HelpPdf> help_pdf_list;
    private ArrayList<String> help_show_list;
    /**
     * Requires a non-empty value that matches Android's built-in email pattern; null or empty
     * input returns false before the matcher runs.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses requireActivity() as the owner, so every fragment of the host activity that asks
        // for FileViewModel gets the same instance.
        fileViewModel = new ViewModelProvider(requireActivity()).get(FileViewModel.class);
    }

    /**
     * Builds the form in a fixed order: inflate, start the profile fetch, show the reference, bind
     * the views, wire the relation field, restore kept attachments, then fill the addressee,
     * today's date, station, post, name, email and applicant line from shared preferences.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.pwf_sb_6);
        // Starts an asynchronous profile request; the joining date label and joinDt are filled
        // only when its response arrives.
        getProfileData();
        // The caller must pass arguments with a "refer" entry, because getArguments() is
        // dereferenced without a null check; the value is shown as the reference text.
        Bundle b = getArguments();
        String referance = b.getString("refer");
        TextViewVerdana tv_reference = rootView.findViewById(R.id.tv_reference_sb6);
        tv_reference.setText(referance);
        // initView must run before the lines below, because it binds every view and creates the
        // lists and fields they use.
        initView(rootView);
        sp_relation.setFocusable(false);
        sp_relation.setClickable(true);
        sp_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when the relation list has entries, which initView always
                // supplies with nine.
                if (relationListNew!=null&&relationListNew.size()>0)
                    setSpinner(relationListNew);
            }
        });

        // Restores attachments held by the activity-scoped FileViewModel after a view rebuild.
        // This has to follow initView, which resets attachedFileList to a new empty list.
        if (fileViewModel.getFilesLiveData().getValue() != null) {
            attachedFileList = new ArrayList<>();
            attachedFileList = (ArrayList<AttachedFileModule>) fileViewModel.getFilesLiveData().getValue();
            setAdapter();
        }
        TextViewVerdana tv_police = rootView.findViewById(R.id.tv_police);
        // A type flag of "R" picks the police_adhikshak heading and any other value picks
        // police_ayukt; generatePdfSend makes the same choice for the PDF addressee.
        if (Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R")) {
            tv_police.setText(getString(R.string.police_adhikshak) + " \n" + SharedPrefUtil.getcityname(getMyActivity()) + " ,");
        } else {
            tv_police.setText(getString(R.string.police_ayukt) + " \n" + SharedPrefUtil.getcityname(getMyActivity()) + " ,");
        }
        // getCurrentDate also stores today's date in strApplicationDate_SB6 as yyyy-MM-dd, so the
        // form passes the date check without the picker ever being opened.
        tv_application_date_SB6.setText(getCurrentDate());
        tv_polce_station_name_SB6.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
        ED_Crrnt_post_SB6.setText(SharedPrefUtil.getDesignation(getMyActivity()));
        ED_Crrnt_post_SB6.setTypeface(ED_join_Dt_SB6.getTypeface(), Typeface.BOLD);
        ED_yours_SB6.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
        // Prefills the email only when the stored value is present and is not the literal text
        // "null"; trimming removes stray spaces before the email check in ValidateFields.
        if (SharedPrefUtil.getUserEmail(getMyActivity()) != null && !SharedPrefUtil.getUserEmail(getMyActivity()).isEmpty() && !SharedPrefUtil.getUserEmail(getMyActivity()).equalsIgnoreCase("null")) {
            ed_email.setText(SharedPrefUtil.getUserEmail(getMyActivity()).trim());
        }
        // buckleNo follows the name and post, wrapped as " (123 )" for a stored value of 123, and
        // is empty when nothing is stored. generatePdfSend also blanks the " (null )" form.
        if (SharedPrefUtil.getBuckleNo(getMyActivity()) != null && !SharedPrefUtil.getBuckleNo(getMyActivity()).isEmpty()) {
            buckleNo = " (" + SharedPrefUtil.getBuckleNo(getMyActivity()) + " )";
        } else {
            buckleNo = "";
        }
        // mobile feeds only the signature block of the PDF; the form's own mobile field is entered
        // separately and sent as mobile_no.
        if (SharedPrefUtil.getPhone(getMyActivity()) != null && !SharedPrefUtil.getPhone(getMyActivity()).isEmpty()) {
            mobile = SharedPrefUtil.getPhone(getMyActivity());
        } else {
            mobile = "";
        }
        tv_applicant_post_SB6.setText(SharedPrefUtil.getFullUserName(getMyActivity()) + "  (" + SharedPrefUtil.getDesignation(getMyActivity()) + ")" + buckleNo);
        // Binds the adapter to whichever list attachedFileList now refers to, the fresh one from
        // initView or the one restored from the ViewModel.
        setAdapter();

        return rootView;
    }

    /**
     * Creates a new LeaveFormDocAdapter over attachedFileList and sets it on rv_feed_docs. The
     * adapter reports taps with an action string: "open" asks for confirmation before handing the
     * entry's stored local path to FileOpen, and "delete" asks before removing the entry.
     */
    private void setAdapter() {
        feedDocAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList, new LeaveFormDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String item) {
                // position is the one the adapter reported for the tap; the confirmation dialogs
                // use it later, when the user presses yes.
                if (item.equals("open")) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            File file = new File(attachedFileList.get(position).getFilePath());
                            FileOpen.openFile(getMyActivity(), file);
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else if (item.equals("delete")) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                    alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removal edits the list in place; the adapter holds this same list,
                            // so notifyDataSetChanged is enough to redraw it.
                            attachedFileList.remove(position);
                            feedDocAdapter.notifyDataSetChanged();

                            // With no files left the label returns to the plain attachment text in
                            // black and the list is hidden; otherwise the new count is shown in
                            // green.
                            if (attachedFileList.size() == 0) {
                                tv_attached_count_SB6.setText(R.string.attachment);
                                tv_attached_count_SB6.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.black));
                                rv_feed_docs.setVisibility(View.GONE);
                            } else {
                                rv_feed_docs.setVisibility(View.VISIBLE);
                                tv_attached_count_SB6.setText("File Attached : " + attachedFileList.size());
                                tv_attached_count_SB6.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                            }

                            Log.v("list", attachedFileList.toString() + attachedFileList.size());
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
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
    public void onDestroy() {
        super.onDestroy();
        // Empties the activity-scoped file store when this fragment is destroyed, so a later
        // fragment reading the same ViewModel does not start with these attachments.
        fileViewModel.clearData();
    }

    private void initView(View rootView) {
        ed_relation = rootView.findViewById(R.id.ed_relation);
        edt_name = rootView.findViewById(R.id.edt_name);
        edtMasikVetan = rootView.findViewById(R.id.ED_total_score2_SB5);
        edt_mobile_no_sb6 = rootView.findViewById(R.id.edt_mobile_no_sb6);
        ED_rs_SB6 = rootView.findViewById(R.id.ED_rs_SB6);
        ED_rs2_SB6 = rootView.findViewById(R.id.ED_rs2_SB6);
        edt_hospitalName = rootView.findViewById(R.id.edt_hospitalName);
        tv_relation = rootView.findViewById(R.id.tv_relation);
        edt_DOB = rootView.findViewById(R.id.edt_DOB);
        sp_relation = rootView.findViewById(R.id.sp_relation);
        relationList = new ArrayList<>(1);
        relationListNew = new ArrayList<>(1);
        ed_branch_name = rootView.findViewById(R.id.ed_branch_name_SB9);
        ed_bank_name = rootView.findViewById(R.id.ed_bank_name_SB10);
        ed_ifsc = rootView.findViewById(R.id.ed_ifsc);
        ed_ac_no = rootView.findViewById(R.id.ed_ac_no_SB10);
        sb_file = new StringBuilder();
        help_pdf_list = new ArrayList<>();
        help_show_list = new ArrayList<>();
        pwfMedicalLoanPojo = new PWFMedicalLoanPojo();
        // Starts empty here; onCreateView may replace it right after with the list kept in
        // FileViewModel.
        attachedFileList = new ArrayList<>();
        ProfileList = new ArrayList<>();
        et_description_SB6 = rootView.findViewById(R.id.ED_description_SB6);
        cb_agree_SB6 = rootView.findViewById(R.id.cb_agree_SB6);
        // The agreement box starts checked, and both submit and PDF generation require it to stay
        // checked.
        cb_agree_SB6.setChecked(true);
        bt_li_attachment_SB6 = rootView.findViewById(R.id.bt_li_attachment_SB6);
        tv_attached_count_SB6 = rootView.findViewById(R.id.tv_attached_count_SB6);
        bt_li_submit_SB6 = rootView.findViewById(R.id.bt_SB6_submit);
        bt_help_SB6 = rootView.findViewById(R.id.bt_help_SB6);
        tv_application_date_SB6 = rootView.findViewById(R.id.tv_application_date_SB6);
        tv_applicant_post_SB6 = rootView.findViewById(R.id.tv_applicant_post_SB6);
        tv_polce_station_name_SB6 = rootView.findViewById(R.id.tv_polce_station_name_SB6);
        ED_join_Dt_SB6 = rootView.findViewById(R.id.ED_date_SB6);
        ED_Crrnt_post_SB6 = rootView.findViewById(R.id.ED_post_SB6);
        ED_yours_SB6 = rootView.findViewById(R.id.ED_yours_SB6);
        // rs1 and rs2 look up the same ids as ED_rs_SB6 and ED_rs2_SB6 above, so both names refer
        // to the same two amount fields.
        rs1 = rootView.findViewById(R.id.ED_rs_SB6);
        rs2 = rootView.findViewById(R.id.ED_rs2_SB6);
        bt_li_attachment_SB6.setOnClickListener(this);
        edt_DOB.setOnClickListener(this);
        bt_li_submit_SB6.setOnClickListener(this);
        tv_application_date_SB6.setOnClickListener(this);
        bt_help_SB6.setOnClickListener(this);
        // A vertical LinearLayoutManager is installed once here; the attach paths install a new
        // one each time a file is added.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
        rv_feed_docs = rootView.findViewById(R.id.rv_feed_docs);
        rv_feed_docs.setLayoutManager(layoutManager);
        ed_email = rootView.findViewById(R.id.ed_email);
        // The orange background marks the disabled state; GeneratePDF and onResume switch to
        // bg_selector when submit becomes available.
        bt_li_submit_SB6.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
        // Submit starts disabled. GeneratePDF.onPostExecute and onResume enable it once pdfFile
        // exists, and UploadForm reads pdfFile to attach the PDF, so upload is reachable only
        // after a PDF has been written.
        bt_li_submit_SB6.setEnabled(false);
        Button bt_pdf = rootView.findViewById(R.id.bt_pdf);
        bt_pdf.setOnClickListener(this);
        // Nine fixed relation entries with ids 0 to 8, all unselected at start; the display name
        // of the one picked becomes strRelation, which the PDF and the upload both use.
        relationListNew.add(new Relation(0,"पती",false));
        relationListNew.add(new Relation(1,"पत्नी",false));
        relationListNew.add(new Relation(2,"मुलगा",false));
        relationListNew.add(new Relation(3,"मुलगी",false));
        relationListNew.add(new Relation(4,"आई",false));
        relationListNew.add(new Relation(5,"वडील",false));
        relationListNew.add(new Relation(6,"सासू",false));
        relationListNew.add(new Relation(7,"सासरे",false));
        relationListNew.add(new Relation(8,"स्वतः",false));

    }

    /**
     * Casts the host to ActivityMain; getActivity() returns null once the fragment is detached,
     * which the upload error listener checks for.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Joins the application date, the chosen relation, the text of every listed form field and
     * every attachment name with newlines into one string. Two snapshots are equal only when all
     * of these match, so editing any field, adding or removing a file, or changing a date after
     * the PDF was made makes submit refuse. new StringBuilder(String) throws on null, so the date
     * must already be set; both callers run after ValidateFields has checked the date and the
     * relation.
     */
    private String pdfInputs() {
        StringBuilder sb = new StringBuilder(strApplicationDate_SB6).append('\n').append(strRelation).append('\n');
        // The array order fixes the snapshot layout. rs1 and ED_rs_SB6, and rs2 and ED_rs2_SB6,
        // are the same views, so each amount appears twice; comparison still works because both
        // snapshots repeat it the same way.
        for (EditTextVerdana e : new EditTextVerdana[]{ed_email, edt_mobile_no_sb6, ed_relation, edt_name, edt_hospitalName, edtMasikVetan, edt_DOB, rs1, rs2, ED_rs_SB6, ED_rs2_SB6, ed_bank_name, ed_branch_name, ed_ac_no, ed_ifsc}) {
            sb.append(e.getText()).append('\n');
        }
        for (AttachedFileModule f : attachedFileList) {
            sb.append(f.getFileName()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Returns today's date in the display form produced by AppUtils and, as a side effect, stores
     * the yyyy-MM-dd form in strApplicationDate_SB6 for the upload and the PDF.
     */
    public String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat visitTime = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        strApplicationDate_SB6 = visitTime.format(cal.getTime());
        return AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate_SB6);
    }

    @Override
    public void onResume() {
        super.onResume();
        // pdfFile is a field and outlives the view. When the view is rebuilt after a PDF was made,
        // this re-enables the submit button that initView disabled again.
        if (pdfFile != null) {
            bt_li_submit_SB6.setEnabled(true);
            bt_li_submit_SB6.setBackground(getResources().getDrawable(R.drawable.bg_selector,getMyActivity().getTheme()));
        }
    }

    /**
     * Empty: the relation is chosen through setSpinner's dialog, not through item selection.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }



    /**
     * Shows the relation choices in a single-choice list dialog. The adapter works on a copy of
     * the list and renders each Relation by its name; OK writes each row's checked state back to
     * the original entries and copies the checked name to the field, the label and strRelation.
     * Cancel leaves all of these as they were.
     */
    private void setSpinner(ArrayList<Relation> relationListNew) {
        // The copy is shallow: it holds the same Relation objects in the same order, so row i of
        // the list is entry i of relationListNew when OK writes the choice back.
        final ArrayList<Relation> relationListCopy = new ArrayList<>(relationListNew);
        android.app.AlertDialog.Builder builderSingle = new android.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_education, null);
        TextView editText = dialogLayout.findViewById(R.id.editTextSearch);
        final ListView listView = dialogLayout.findViewById(R.id.listView);

        // Reuses the search field of the custom_education layout as the dialog's heading text.
        editText.setText("नाते निवडा");
        ArrayAdapter<Relation> arrayAdapter = new ArrayAdapter<Relation>(getActivity(), android.R.layout.simple_list_item_single_choice, relationListCopy) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView tView = (TextView) super.getView(position, convertView, parent);
                tView.setText(getItem(position).getName());
                return tView;
            }

        };
        listView.setAdapter(arrayAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        builderSingle.setView(dialogLayout);
        builderSingle.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list opens with nothing checked, because the stored selected flags are not
                // applied to the ListView. In single-choice mode at most one row is checked; if
                // none is, every entry's flag is cleared but strRelation keeps its previous value.
                for (int i = 0; i < relationListNew.size(); i++) {
                    boolean checked = listView.isItemChecked(i);
                    relationListNew.get(i).setSelected(checked);
                    if (checked) {
                        sp_relation.setText("" + relationListNew.get(i).getName());
                        strRelation = relationListNew.get(i).getName();
                        tv_relation.setText(strRelation);

                    }
                }
                dialog.dismiss();
            }
        });
        builderSingle.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.create().show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the views registered in initView. Submit and PDF both run
        // ValidateFields first and both need the agreement box checked.
        switch (v.getId()) {
            case R.id.bt_li_attachment_SB6:
                // At most five attachments: below five the picker menu opens, and at five a
                // non-cancelable notice is shown instead.
                if (attachedFileList.size() < 5)
                    showMenu();
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                    builder.setMessage(R.string.you_can_not_attach_more_than_five_file);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            case R.id.bt_SB6_submit:
                // Order on submit: network check, validation (which also refreshes the bank and
                // relative-name fields that UploadForm sends), setData, agreement check, then the
                // snapshot comparison.
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    if (ValidateFields() == 1) {
                        setData();
                        if (cb_agree_SB6.isChecked()) {
                            // Any change since the PDF was generated, for example a new attachment
                            // or an edited amount, makes the fresh snapshot differ from pdfSource,
                            // so the user must regenerate before uploading.
                            if (!pdfInputs().equals(pdfSource)) {
                                Toast.makeText(getMyActivity(), "Please generate the PDF again.", Toast.LENGTH_LONG).show();
                                break;
                            }
                            pwfMedicalLoanPojo.setAccept_flag(1);
                            UploadForm();
                        } else
                            Toast.makeText(getActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                break;

            case R.id.tv_application_date_SB6:
                hideKeyboard(v);
                // ApplicationDate_SB6 is action 0, so the picked date goes to
                // strApplicationDate_SB6 and the date label.
                selectDatePicker(getActivity(),ApplicationDate_SB6);
                break;


            case R.id.bt_help_SB6:
                // Both lists are cleared first so that repeated taps do not append duplicate
                // entries.
                help_show_list.clear();
                help_pdf_list.clear();
                HashMap<String, String> params = new LinkedHashMap<>(1);
                params.put("const_id", "sb_6");

                // Asks the welfare policy service for help documents of form sb_6; the response is
                // parsed as a HelpPdf array together with a message.
                CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_welfare_policy.php", params,
                        new VolleyResponseListener<HelpPdf>() {
                            @Override
                            public void onResponse(HelpPdf[] help_pdfs, String message) {
                                // An empty response, or one whose first entry is null, is treated
                                // as no data.
                                if (help_pdfs.length > 0 && help_pdfs[0] != null) {
                                    for (HelpPdf help_pdf : help_pdfs) {
                                        help_pdf_list.add(help_pdf);
                                        help_show_list.add(help_pdf.getDocument_name());
                                    }
                                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
                                    LayoutInflater inflater = getMyActivity().getLayoutInflater();

                                    View dialogView = inflater.inflate(R.layout.custom, null);

                                    alertDialog.setView(dialogView);
                                    // The dialog title is the message returned with the data.
                                    alertDialog.setTitle(message);
                                    final ListView listView = dialogView.findViewById(R.id.listView1);
                                    listView.setAdapter(new SpinnerAdapter(getMyActivity(), help_show_list));
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            alertDialog.dismiss();
                                            // help_pdf_list and help_show_list were filled in the
                                            // same loop, so the tapped row's index selects the
                                            // matching document.
                                            HelpPdf helpPdf = help_pdf_list.get(position);
                                            String pdf_url = null;
                                            // Spaces in the stored link become %20 before it is
                                            // appended to the base path. If reading the link
                                            // throws, pdf_url stays null and null is what gets
                                            // stored.
                                            try {
                                                pdf_url = "https://portal.example/frontend/web/" + helpPdf.getDocument_link().replaceAll(" ", "%20");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // The URL is passed through shared preferences rather
                                            // than fragment arguments; the transaction then swaps
                                            // HelpInfo into parent_view and adds it to the back
                                            // stack so back returns to this form.
                                            SharedPrefUtil.sethelpurl(getMyActivity(), pdf_url);
                                            HelpInfo helpFragment = new HelpInfo();
                                            FragmentTransaction transaction = getMyActivity().getSupportFragmentManager().beginTransaction();
                                            transaction.replace(R.id.parent_view, helpFragment).addToBackStack(null).commit();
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
            case R.id.bt_pdf:
                if (ValidateFields() == 1) {
                    if (cb_agree_SB6.isChecked()) {
                        // sb_file is reset, then each name is appended followed by a comma, so
                        // a.jpg and b.pdf give "a.jpg,b.pdf,". generatePdfSend drops the final
                        // character when it prints the list.
                        sb_file.setLength(0);
                        for (AttachedFileModule attachedFileModule : attachedFileList) {
                            String filename = attachedFileModule.getFileName();
                            sb_file.append(filename).append(",");
                        }
                        strFileNames = sb_file.toString();
                        // The snapshot is taken before the PDF task starts and marks the inputs
                        // the PDF is built from.
                        pdfSource = pdfInputs();
                        new GeneratePDF().execute();
                    } else
                        Toast.makeText(getActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.edt_DOB:
                hideKeyboard(v);
                // Action 1 sends the picked date to strDateOfBirth and edt_DOB.
                selectDatePicker(getActivity(),1);
                break;
        }
    }

    /**
     * Posts the stored Sevarth id to the profile service. On success each returned profile's
     * joining date is shown in bold and stored in joinDt, with the last profile winning; on error
     * an alert is shown and joinDt stays as it was.
     */
    private void getProfileData() {
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("username", SharedPrefUtil.getSevarthId(getMyActivity()));
        CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/getprofile.php", params,
                new VolleyResponseListener<Profile>() {
                    @Override
                    public void onResponse(Profile[] profile, String message) {
                        // A null first element means no profile was found; the array is expected
                        // to have at least one element.
                        if (profile[0] != null) {
                            for (Profile profile1 : profile) {
                                ProfileList.add(profile1);
                                ED_join_Dt_SB6.setText(profile1.getDate_of_join());
                                ED_join_Dt_SB6.setTypeface(ED_join_Dt_SB6.getTypeface(), Typeface.BOLD);
                                joinDt = profile1.getDate_of_join();
                                // A null or single-space joining date becomes a run of spaces, so
                                // the PDF sentence shows a blank gap instead of the word null.
                                if (joinDt == null || joinDt.equalsIgnoreCase(" ")) {
                                    joinDt = "                       ";
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                        builder.setTitle(getMyActivity().getString(R.string.alert));
                        builder.setMessage(getMyActivity().getString(R.string.something_went_wrong));
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }, Profile[].class);
    }

    /**
     * Copies the values UploadForm sends through the pojo: Sevarth id, application date in
     * yyyy-MM-dd, description, form id sb_6, trimmed email and both amounts. The accept flag
     * mirrors the agreement box.
     */
    private void setData() {
        pwfMedicalLoanPojo.setSevarth_number(SharedPrefUtil.getSevarthId(getMyActivity()));
        pwfMedicalLoanPojo.setApp_date(strApplicationDate_SB6);
        pwfMedicalLoanPojo.setDescription(et_description_SB6.getText().toString());
        pwfMedicalLoanPojo.setApp_form_id("sb_6");
        pwfMedicalLoanPojo.setEmail(ed_email.getText().toString().trim());
        pwfMedicalLoanPojo.setTreatment_amt1(rs1.getText().toString());
        pwfMedicalLoanPojo.setTreatment_amt2(rs2.getText().toString());
        if (cb_agree_SB6.isChecked())
            pwfMedicalLoanPojo.setAccept_flag(1);
        else
            pwfMedicalLoanPojo.setAccept_flag(0);
    }

    /**
     * Shows a progress dialog and queues one POST on the app-wide Volley queue. The body is built
     * in getParams, which Volley calls when it prepares the request, so field values are read at
     * that moment. On success a dialog reports the transaction id and OK goes back; on a non-1
     * status the server's message is shown, and on bad JSON or a network error a generic toast.
     */
    private void UploadForm() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/welfare_medical_loan.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("mPolice_LOG" + response);
                MyCustomProgressDialog.dismissDialog(getMyActivity());

                try {
                    // The response must be JSON with string fields success and message; a missing
                    // field or bad JSON falls into the catch below, which dismisses the dialog
                    // again and shows a generic error.
                    JSONObject jb = new JSONObject(response);
                    String status = jb.getString("success");
                    String message = jb.getString("message");
                    // Only "1" counts as success; the transaction id is read from data with
                    // optString, so it is empty when absent rather than throwing.
                    if (status.equalsIgnoreCase("1")) {
                        JSONObject data = jb.getJSONObject("data");
                        String transaction_id = data.optString("transaction_id");
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
                        builder.setMessage(getString(R.string.form_submitted_successfully) + getString(R.string.your_transaction_id_is) + "  " + transaction_id);

                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // OK pops back from the form after the success message.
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
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error closes the progress dialog and tells the user.
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                // No toast is shown once the fragment has lost its activity.
                if (getMyActivity() == null) {
                    return;
                }
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Keys keep insertion order. strBank, strIFS, strAc, strBranch and strRelName hold
                // what ValidateFields last read, so validation must have run before this request.
                Map<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", pwfMedicalLoanPojo.getSevarth_number());
                params.put("app_date", pwfMedicalLoanPojo.getApp_date());
                params.put("description", pwfMedicalLoanPojo.getDescription());
                params.put("app_form_id", pwfMedicalLoanPojo.getApp_form_id());
                params.put("accept_flag", String.valueOf(pwfMedicalLoanPojo.getAccept_flag()));
                params.put("treatment_amt1", pwfMedicalLoanPojo.getTreatment_amt1());
                params.put("treatment_amt2", pwfMedicalLoanPojo.getTreatment_amt2());
                // A null or empty email is sent as an empty string.
                if (pwfMedicalLoanPojo.getEmail() != null && !pwfMedicalLoanPojo.getEmail().equals(""))
                    params.put("email", pwfMedicalLoanPojo.getEmail());
                else
                    params.put("email", "");
                params.put("bank_name",strBank);
                params.put("ifs_code",strIFS);
                params.put("account_number",strAc);
                params.put("bank_branch_name",strBranch);

                // These fields are read straight from the views at send time and trimmed; the date
                // of birth goes as the displayed text of edt_DOB, not as strDateOfBirth.
                params.put("name_of_disease",edt_name.getText().toString().trim());
                params.put("hospital_name",edt_hospitalName.getText().toString().trim());
                params.put("test_rs",ED_rs_SB6.getText().toString().trim());
                params.put("police_rs",ED_rs2_SB6.getText().toString().trim());
                params.put("monthly_salary_and_pension",edtMasikVetan.getText().toString().trim());
                params.put("date_of_birth",edt_DOB.getText().toString().trim());
                params.put("mobile_no",edt_mobile_no_sb6.getText().toString().trim());

                params.put("relation",strRelation);

                params.put("relative_name",strRelName);

                // Each attachment becomes an object with its file name and base64 content, and the
                // whole array is sent as one string parameter.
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
                FileInputStream pdfInputStream = null;
                try {
                    // Reads the generated PDF. pdfFile must be non-null, which holds because
                    // submit stays disabled until GeneratePDF has run.
                    pdfInputStream = new FileInputStream(pdfFile.getAbsoluteFile());
                    fname = pdfFile.getName();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The buffer is sized from the file length cast to int and is filled by a single
                // read call.
                byte[] pdfBytes = new byte[(int) pdfFile.length()];

                try {
                    pdfInputStream.read(pdfBytes);
                    pdfInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Base64.DEFAULT output contains line breaks; the encoded PDF goes out together
                // with its file name as pdfname.
                pdfbase64 = Base64.encodeToString(pdfBytes, Base64.DEFAULT);
                params.put("pdfname", fname);
                params.put("pdfbase64", pdfbase64);
                System.out.println("mPolice_LOG" + "https://portal.example/hrms_webservices/twenty_ten/welfare_medical_loan.php" + "?" + params.toString());
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Reads every required field and returns 1 when all pass, or 0 at the first failure after a
     * toast and, for most text fields, an inline error. Checks run in this order: application
     * date, email present and valid, relation chosen, relative name, branch, disease name,
     * hospital, bank, account number, IFS code, both amounts, description, then at least one
     * attachment. As a side effect it refreshes strIFS, strBank, strBranch, strAc and strRelName,
     * which UploadForm sends.
     */
    private int ValidateFields() {
        String email = ed_email.getText().toString().trim();
        String rsOne = rs1.getText().toString().trim();
        String rsTwo = rs2.getText().toString().trim();
        String strDescription_SB6 = et_description_SB6.getText().toString().trim();
        strIFS=ed_ifsc.getText().toString();
        strBank= Objects.requireNonNull(ed_bank_name.getText()).toString();
         strBranch=ed_branch_name.getText().toString();
         strAc=ed_ac_no.getText().toString();
         strRelName=ed_relation.getText().toString();
        String strName = edt_name.getText().toString();
        String strHospital= edt_hospitalName.getText().toString();
        if (TextUtils.isEmpty(strApplicationDate_SB6)) {
            Toast.makeText(getMyActivity(), R.string.application_date_cant_be_empty, Toast.LENGTH_LONG).show();

            return 0;
        }
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (!isValidEmail(email)) {
            Toast.makeText(getMyActivity(), R.string.enter_valid_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        }
         // strRelation is set only by the relation dialog, so text typed into other fields cannot
         // satisfy this check.
         if (strRelation ==null ||strRelation.isEmpty()){
            Toast.makeText(getMyActivity(),R.string.please_select_relation, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (strRelName ==null ||strRelName.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.enter_relative_name, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(strBranch)) {
            ed_branch_name.setError(getMyActivity().getString(R.string.enter_branch_name));
            Toast.makeText(getMyActivity(),getMyActivity().getString(R.string.enter_branch_name), Toast.LENGTH_SHORT).show();
            return 0;
        }

        if (TextUtils.isEmpty(strName)) {
            edt_name.setError(getMyActivity().getString(R.string.please_enter_ajarache_name));
            Toast.makeText(getMyActivity(),getMyActivity().getString(R.string.please_enter_ajarache_name), Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(strHospital)) {
            edt_hospitalName.setError(getMyActivity().getString(R.string.please_enter_hospital_name));
            Toast.makeText(getMyActivity(),getMyActivity().getString(R.string.please_enter_hospital_name), Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(strBank)) {
            ed_bank_name.setError(getMyActivity().getString(R.string.enter_bank_name));
            Toast.makeText(getMyActivity(),getMyActivity().getString(R.string.enter_bank_name), Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(strAc)) {
            ed_ac_no.setError(getMyActivity().getString(R.string.enter_acc_no));
            Toast.makeText(getMyActivity(),getMyActivity().getString(R.string.enter_acc_no), Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(strIFS)) {
            ed_ifsc.setError(getMyActivity().getString(R.string.enter_ifs_code));
            Toast.makeText(getMyActivity(),getMyActivity().getString(R.string.enter_ifs_code), Toast.LENGTH_SHORT).show();
            return 0;
        }

        else if (TextUtils.isEmpty(rsOne)) {
            // This branch and those after it are else-ifs of the IFS check, so they run only after
            // every earlier check has passed.
            rs1.setError(getString(R.string.enter_treatment_amt));
            // setFocusable(true) only makes the field focusable; it does not move focus to it.
            rs1.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.enter_treatment_amt, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(rsTwo)) {
            rs2.setError(getString(R.string.enter_treatment_amt));
            rs2.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.enter_treatment_amt, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strDescription_SB6)) {
            et_description_SB6.setError(getString(R.string.description_cant_be_empty));
            et_description_SB6.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.enter_file_description, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (attachedFileList.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.please_attach_file, Toast.LENGTH_LONG).show();
            return 0;
        } else
            return 1;
    }

    /**
     * Hides the soft keyboard for the window holding the given view, so it does not cover the date
     * picker.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens a date picker that starts at today. Action 0 (ApplicationDate_SB6) stores yyyy-MM-dd
     * in strApplicationDate_SB6 and shows the converted form on the date label; action 1 does the
     * same for strDateOfBirth and edt_DOB. Any other action ignores the pick.
     */
    private void selectDatePicker(Context context,int action) {
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                myCalendar.set(Calendar.YEAR, year);
                // month is zero-based both as DatePicker reports it and as Calendar.MONTH expects
                // it, so it is stored without adjustment.
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);
                if (action == ApplicationDate_SB6) {

                    strApplicationDate_SB6 = AppUtils.formatDateForDisplay(myCalendar.getTime(), "yyyy-MM-dd");
                    tv_application_date_SB6.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate_SB6));
                }
                if (action == 1) {

                    strDateOfBirth = AppUtils.formatDateForDisplay(myCalendar.getTime(), "yyyy-MM-dd");
                    edt_DOB.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strDateOfBirth));
                }


            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, date, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Requests, in one batch through the activity with request code 1, whichever of the storage,
     * location and camera permissions are not yet granted. The switch in
     * onRequestPermissionsResult has no case for 1, so nothing follows the user's answer here.
     */
    private void checkAndRequestPermissions() {
        String[] requiredPermissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA};

        List<String> permissionsRequired = new ArrayList<>();

        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(getMyActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsRequired.add(permission);
            }
        }

        if (!permissionsRequired.isEmpty()) {
            ActivityCompat.requestPermissions(getMyActivity(), permissionsRequired.toArray(
                    new String[permissionsRequired.size()]), 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        // Runs each time the fragment starts, so permissions that were denied are asked for again
        // on every start.
        checkAndRequestPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes temp.jpg at the external storage root, or under
                        // app-specific external files above API 29; FileProvider turns the path
                        // into a content URI the camera app can write to.
                        filepath = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            filepath = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/" + "temp.jpg");
                        }
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(),
                                getMyActivity().getPackageName(), filepath));

                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {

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
                    // After a grant the gallery opens with ACTION_PICK on the image store, while
                    // the menu's direct path uses ACTION_GET_CONTENT; both return under
                    // REQUEST_GALLERY_PHOTO.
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
     * Shows a dialog with document, camera and gallery buttons. Each button checks the permissions
     * its action needs for the running API level, requests any that are missing under its own
     * code, or else starts its picker at once; the dialog closes in both cases.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageButton fab1 = dialog.findViewById(R.id.attachment_document);

        ImageButton fab2 = dialog.findViewById(R.id.attachment_camera);
        ImageButton fab3 = dialog.findViewById(R.id.attachment_gallery);
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 30 document picking needs both storage grants; from API 30 on the
                // chooser opens directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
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

        fab2.setOnClickListener(v -> {
            // Below API 30 the camera needs camera and storage grants, and from API 30 on only the
            // camera grant is checked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
                } else
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes temp.jpg in this folder, which mkdirs creates if
                        // needed. Every capture overwrites the same temp file, which
                        // onActivityResult then copies under a unique name.
                        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            mediaStorageDir = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        }
                        mediaStorageDir.mkdirs();
                        filepath = new File(mediaStorageDir.getAbsolutePath() + "/" + "temp.jpg");
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(),
                                getMyActivity().getPackageName(), filepath));

                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException anfe) {

                        String errorMessage = "No activity found to open this attachment.";
                        Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
                        toast.show();
                    }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            } else
                try {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File mediaStorageDir = new File(
                            Environment.getExternalStorageDirectory().getAbsolutePath());
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        mediaStorageDir = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                    }
                    mediaStorageDir.mkdirs();
                    filepath = new File(mediaStorageDir.getAbsolutePath() + "/"
                            + "temp.jpg");
                    cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(),
                            getMyActivity().getPackageName(), filepath));

                    startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                } catch (ActivityNotFoundException anfe) {

                    String errorMessage = "No activity found to open this attachment.";
                    Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG);
                    toast.show();
                }

            dialog.dismiss();

        });

        fab3.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // request permissions
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);

                } else {
                    // Picks any image type through ACTION_GET_CONTENT; the content URI that comes
                    // back is copied by AsyncTaskAttachFile.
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
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"text/*",
                "application/pdf",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // For .docx
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // For .xlsx
                "application/msword", // For .doc
                "application/vnd.ms-excel", // For .xls
                "application/vnd.ms-powerpoint", // For .ppt
                "application/vnd.oasis.opendocument.text", // For .odt
                "application/vnd.oasis.opendocument.spreadsheet",// For .ods files
                "application/vnd.oasis.opendocument.presentation"});// For .odp files

        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_DOC);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getMyActivity(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the last path segment of a display name, so "scans/bill.pdf" gives "bill.pdf" and
     * the copy lands directly in the Attachment folder; null stays null.
     */
    private static String attachmentFileName(String displayName) {
        if (displayName == null) {
            return null;
        }
        return new File(displayName).getName();
    }

    /**
     * Returns the DATA column of the first row the content resolver gives for the URI.
     */
    public String getRealPathFromUri(Uri contentUri) {

        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getMyActivity().getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Three request codes are handled: the camera result is processed inline, while document and
     * gallery results both hand their URI to AsyncTaskAttachFile. Other codes, such as 100 from
     * the PDF viewer, fall through with no effect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera result: the captured temp.jpg is decoded, passed through Utility.createImage,
        // added to the shared image store, written as a quality 90 JPEG under the mpolice folder
        // with a unique name, then read back and appended as base64.
        if (requestCode == CAMERA_CAPTURE) {
            if (resultCode != Activity.RESULT_OK)
                return;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();

                Random rand = new Random();

                // n is a random value from 0 to 9999, used as a suffix after the second-resolution
                // timestamp.
                int n = 10000;
                n = rand.nextInt(n);

                @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
                Calendar cal = Calendar.getInstance();


                // Name pattern: WEL_6_, the ddMMyyyy_HHmmss timestamp, an underscore, n, then
                // .jpg.
                String image_name =
                        "WEL_6"+"_" + dateFormat.format(cal.getTime()) + "_" + n + ".jpg";
                File mediaStorageDir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/"
                        + "mpolice");
                // The folder is under app-specific external storage.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    mediaStorageDir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/"
                            + "mpolice", image_name);
                }
                mediaStorageDir.mkdirs();

                File wallpaperDirectory = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", image_name);

                // Any existing entry at the target path is deleted before the JPEG is written.
                if (wallpaperDirectory.exists()) {
                    wallpaperDirectory.delete();
                }
                picturePath = wallpaperDirectory.getAbsolutePath();
                // filepath was set when the camera was launched and must still point at the
                // capture.
                Bitmap originalImage = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);

                originalImage = Utility.createImage(originalImage);

                // Also inserts the processed image into the shared MediaStore image collection,
                // titled with the current time in milliseconds.
                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), originalImage,
                        String.valueOf(System.currentTimeMillis()), "Description");
                FileOutputStream out = null;
                try {
                    // close runs again in finally after the explicit close, which FileOutputStream
                    // allows.
                    out = new FileOutputStream(wallpaperDirectory);
                    originalImage.compress(Bitmap.CompressFormat.JPEG, 90, out);

                    out.flush();
                    out.close();

                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                FileInputStream fileInputStreamReader;
                try {
                    fileInputStreamReader = new FileInputStream(
                            wallpaperDirectory.getAbsoluteFile());
                } catch (FileNotFoundException e) {
                    fileInputStreamReader = null;
                    e.printStackTrace();
                }

                // The saved file's length sizes the buffer; a zero length, meaning nothing was
                // written, skips the attachment without any message.
                int size = (int) wallpaperDirectory.length();
                byte[] bytes = new byte[size];
                if (size > 0) {
                    try {
                        fileInputStreamReader.read(bytes);
                        fileInputStreamReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                    AttachedFileModule imageModel = new AttachedFileModule();
                    imageModel.setFileName(image_name);
                    imageModel.setBase64(attachment_base64);
                    imageModel.setFilePath(wallpaperDirectory.getAbsolutePath());
                    attachedFileList.add(imageModel);
                    // Stores the list in the ViewModel so it survives a view rebuild; the count
                    // label then turns green with the new total.
                    fileViewModel.setFiles(attachedFileList);
                    tv_attached_count_SB6.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                    tv_attached_count_SB6.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                    Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                    rv_feed_docs.setVisibility(View.VISIBLE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
                    rv_feed_docs.setLayoutManager(layoutManager);
                    feedDocAdapter.notifyDataSetChanged();
                }

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_DOC) {
            // The chosen document's URI is copied off the main thread by AsyncTaskAttachFile;
            // gallery results take the same path below.
            try {

                Uri uri = data.getData();
                AsyncTaskAttachFile asyncTask = new AsyncTaskAttachFile(uri);
                asyncTask.execute();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_GALLERY_PHOTO) {
            try {
                Uri uri = data.getData();
                AsyncTaskAttachFile asyncTask = new AsyncTaskAttachFile(uri);
                asyncTask.execute();

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies a picked content URI into app storage on a background thread, then on the main thread
     * reads the copy back, encodes it as base64 and appends it to attachedFileList. The copy's
     * File passes between the two phases through the fragment field attachedFile, which
     * doInBackground resets to null first.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        Uri returnUri;

        public AsyncTaskAttachFile(Uri returnUri) {
            this.returnUri = returnUri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the form cannot be used until the copy finishes and
            // onPostExecute dismisses it.
            pDialog = new ProgressDialog(getMyActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The display name column names the local copy; with a null cursor attachedFile stays
            // null and the stream is read but not saved.
            Cursor returnCursor = getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
            int nameIndex = 0;
            if (returnCursor != null) {
                nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }
            if (returnCursor != null) {
                returnCursor.moveToFirst();
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {

                // Target folder is Attachment under the public Pictures directory, or under
                // app-specific Pictures above API 24.
                File mediaStorageDir = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "Attachment");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    mediaStorageDir = new File(ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                            + "/" + "Attachment");
                }
                mediaStorageDir.mkdirs();

                attachedFile = null;
                if (returnCursor != null) {
                    // A picked file whose display name matches an earlier copy overwrites that
                    // copy.
                    attachedFile = new File(mediaStorageDir, attachmentFileName(returnCursor.getString(nameIndex)));
                }

                inputStream = getMyActivity().getContentResolver().openInputStream(returnUri);
                outputStream = attachedFile != null ? new FileOutputStream(attachedFile) : null;
                int read;
                byte[] bytes = new byte[4096];
                // Copies in 4 KB chunks until the end of the stream.
                while ((read = inputStream.read(bytes)) != -1) {
                    if (outputStream != null) {
                        outputStream.write(bytes, 0, read);
                    }
                }
                if (outputStream != null) {
                    outputStream.flush();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (returnCursor != null) {
                    returnCursor.close();
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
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
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // attachedFile is null when no cursor came back; the user sees a file-not-found toast.
            if (attachedFile == null) {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }
            String fileName = attachedFile.getName();

            FileInputStream fileInputStream;
            try {
                fileInputStream = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                fileInputStream = null;
                e.printStackTrace();
            }

            // The size cast to int sizes a single read; an empty copy is reported as missing and
            // is not attached.
            int size = (int) attachedFile.length();
            byte[] bytes = new byte[size];
            if (size > 0) {
                try {
                    fileInputStream.read(bytes);
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                AttachedFileModule docModule = new AttachedFileModule();
                docModule.setFileName(fileName);
                docModule.setBase64(attachment_base64);
                docModule.setFilePath(attachedFile.getAbsoluteFile().getPath());
                attachedFileList.add(docModule);
                fileViewModel.setFiles(attachedFileList);
                tv_attached_count_SB6.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                tv_attached_count_SB6.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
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
        }
    }

    /**
     * Lays out the application as a run of image paragraphs: the date top right, addressee,
     * subject, applicant line, salutation, the request paragraph, labeled field lines, bank
     * details, the attachment list, the declaration and a two-column signature table. Any
     * exception closes the document and sets pdfFile to null, which GeneratePDF reads as failure.
     */
    private void generatePdfSend() {
        // The stored buckle number may be the text "null", which onCreateView turns into " (null
        // )"; it is blanked here so neither the applicant line nor the signature shows it.
        if (buckleNo.equalsIgnoreCase(" (null )")) {
            buckleNo = "";
        }
        // Builds the application PDF at external-files/mPolice/mpolicePDF/<yyyyMMdd_HHmmss>.pdf
        // and keeps it in pdfFile. Every text line is drawn by textAsBitmap and added as an image.
        // Runs on GeneratePDF's background thread.
        Document document = new Document();
        try {
            document.open();
            Image img2 = null;
            @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Calendar cal2 = Calendar.getInstance();
            String PDF_DIR;
            // Below API 25 the folder sits on the external storage root; above API 24 it sits
            // under app-specific external files.
            File file = new File(Environment.getExternalStorageDirectory() + "/mPolice/mpolicePDF/");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                PDF_DIR = ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/mpolicePDF/";
                file = new File(PDF_DIR);
                file.mkdirs();
            } else {
                file.mkdirs();
            }

            // The file name is the current time to the second plus .pdf, so two builds in the same
            // second write the same file.
            String f_name_no = dateFormat.format(cal2.getTime());
            f_name_no = f_name_no + ".pdf";

            pdfFile = new File(file, f_name_no);
            PdfWriter.getInstance(document,
                    new FileOutputStream(pdfFile));
            // The mangal font from assets with Identity-H encoding, embedded; it only sets the
            // date paragraph's font, since all visible text is drawn as images.
            BaseFont bf = BaseFont.createFont("assets/mangal.ttf", "Identity-H", true);
            BaseColor redcoloure = new BaseColor(0, 0, 0);
            Font font = new Font(bf, 20.0f, Font.UNDERLINE, redcoloure);

            document.open();

            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap bmp1 = textAsBitmap(" दिनांक :-" + AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate_SB6), 50, 4, 200);
            bmp1.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            Image img = Image.getInstance(byteArray);

            // A two-column table with widths 228 and 60 and an empty left cell pushes the date
            // image into the narrow right column.
            PdfPTable table2 = new PdfPTable(2);
            table2.setTotalWidth(288f);
            table2.setWidthPercentage(100);
            float[] columnWidths = new float[]{228f, 60f};
            table2.setWidths(columnWidths);
            PdfPCell cell1887 = new PdfPCell();
            cell1887.setBorder(Rectangle.NO_BORDER);
            PdfPCell cell1888 = new PdfPCell();
            cell1888.addElement(img);
            cell1888.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell1888.setBorder(Rectangle.NO_BORDER);
            table2.addCell(cell1887);
            table2.addCell(cell1888);

            Paragraph p15 = new Paragraph();
            p15.setAlignment(Element.ALIGN_RIGHT);
            p15.trim();
            p15.setFont(font);

            p15.add(table2);
            document.add(p15);

            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            Bitmap bmp9 = textAsBitmap(getString(R.string.prati), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byte[] byteArray1 = stream1.toByteArray();
            Image img1 = Image.getInstance(byteArray1);
            Paragraph p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            stream1 = new ByteArrayOutputStream();
            // Same addressee choice as onCreateView: police_adhikshak when the type flag is "R",
            // otherwise police_ayukt.
            bmp9 = textAsBitmap("               " + (Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R") ? getString(R.string.police_adhikshak) : getString(R.string.police_ayukt)) + ",", 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               " + SharedPrefUtil.getcityname(getMyActivity()) + " ,", 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               " + getString(R.string.subject_sb6), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               " + getString(R.string.applicant) + " " + SharedPrefUtil.getFullUserName(getMyActivity()) + " (" + SharedPrefUtil.getSevarthId(getMyActivity()) + ") (" + SharedPrefUtil.getDesignation(getActivity()) + ")" + buckleNo, 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               " + getString(R.string.nemanuk) + " " + SharedPrefUtil.getPoliceStation(getMyActivity()), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap(getString(R.string.mahodya), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

             stream1 = new ByteArrayOutputStream();
            // The request paragraph embeds joinDt, the current designation, strRelation twice and
            // both amounts from rs1 and rs2; it is justified and followed by a blank line.
            bmp9 = textAsBitmap("               उपरोक्त विषयास अनुसरून विनंती अर्ज सादर करतो की, मी पोलीस दलात पोलीस शिपाई पदावर दिनांक "+joinDt+"  रोजी भरती झालेलो असुन सध्या "+SharedPrefUtil.getDesignation(getMyActivity())+"  या पदावर कार्यरत आहे. माझा / माझी "+strRelation+" आजारी असून डॉक्टरांनी उपचारासाठी अंदाजे रु. "+rs1.getText().toString()+ " ईतका खर्च अपेक्षित असल्याचे सांगितले आहे. सोबत वैद्यकीय प्रमाणपत्र जोडले आहे. तरी मला माझा / माझी "+strRelation+ " यांचे आजारपणावरील उपचारासाठी पोलीस कल्याण निधीतुन " +rs2.getText().toString() +" ईतके अग्रिम मंजुर होणेस विनंती आहे.\n" +
                    " सोबत पोलीस कल्याण निधी नियमावली मधील नियम क्र. ९(२) व  ९(३) मधील तरतुदीनुसार विहित प्रमाणपत्र माहिती जोडली आहे.\n", 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_JUSTIFIED);
            p1.add(img1);
            document.add(p1);
            document.add(Chunk.NEWLINE);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               मोबाईल नंबर           "+edt_mobile_no_sb6.getText().toString().trim(), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            document.add(Chunk.NEWLINE);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               ई-मेल आयडी           "+ed_email.getText().toString().trim(), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            document.add(Chunk.NEWLINE);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               नाते           "+strRelation, 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            document.add(Chunk.NEWLINE);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               आजारी व्यक्तीचे नाव           "+strRelName, 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            document.add(Chunk.NEWLINE);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               आजाराचे नाव           "+edt_name.getText().toString().trim(), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            document.add(Chunk.NEWLINE);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               रुग्नालायचे नाव           "+edt_hospitalName.getText().toString().trim(), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            document.add(Chunk.NEWLINE);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               मासिक वेतन           "+edtMasikVetan.getText().toString().trim(), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            document.add(Chunk.NEWLINE);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               जन्मतारीख           "+edt_DOB.getText().toString().trim(), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            document.add(Chunk.NEWLINE);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               उपचारासाठी अंदाजे रु.           "+ED_rs_SB6.getText().toString().trim(), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            document.add(Chunk.NEWLINE);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               पोलीस कल्याण निधीतुन           "+ED_rs2_SB6.getText().toString().trim(), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            document.add(Chunk.NEWLINE);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               " + getString(R.string.bank_name)+ "                         " + ed_bank_name.getText().toString(), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               " + getString(R.string.branch_name)+ "                       " + ed_branch_name.getText().toString(), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               आय एफ एस सी कोड       " + ed_ifsc.getText().toString(), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               " + getString(R.string.acc_no)+ "                      " + ed_ac_no.getText().toString(), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_LEFT);
            p1.add(img1);
            document.add(p1);

            document.add(Chunk.NEWLINE);

            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_JUSTIFIED);
            stream1 = new ByteArrayOutputStream();
            // strFileNames ends with a comma and ValidateFields requires at least one attachment,
            // so the last character is always that comma: "a.jpg,b.pdf," prints as "a.jpg,b.pdf".
            // This line is encoded as PNG, the others as JPEG.
            bmp9 = textAsBitmap("               संलग्न कागदपत्र :- " + strFileNames.substring(0, strFileNames.length() - 1), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.PNG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);

            p1.add(img1);
            document.add(p1);

            p1 = new Paragraph();
            p1.setAlignment(Element.ALIGN_JUSTIFIED);
            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap("               " + getString(R.string.declaration), 12, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img2 = Image.getInstance(byteArray1);
            p1.add(img2);
            document.add(p1);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            Paragraph p3 = new Paragraph();
            p3.setAlignment(Element.ALIGN_RIGHT);

            stream1 = new ByteArrayOutputStream();
            // The signature block is one multi-line bitmap: the closing, full name, designation
            // with buckle number, stored phone, deputed unit and city.
            bmp9 = textAsBitmap("सेवेत सविनय,\n" + SharedPrefUtil.getFullUserName(getMyActivity()) + "\n" + SharedPrefUtil.getDesignation(getMyActivity()) + buckleNo + "\n" + mobile + "\n" + SharedPrefUtil.getUserDeputedUnitName(getMyActivity()) + "\n" + SharedPrefUtil.getcityname(getMyActivity()), 26, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            img1 = Image.getInstance(byteArray1);
            img1.setAlignment(Element.ALIGN_RIGHT);
            stream1 = new ByteArrayOutputStream();
            bmp9 = textAsBitmap(getString(R.string.from) + getString(R.string.police), 26, 4, 200);
            bmp9.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byteArray1 = stream1.toByteArray();
            Image img3 = Image.getInstance(byteArray1);
            // Two equal columns: the first row holds the from/police image and the signature
            // block, and the remaining four cells are borderless blanks. The same cell4 object is
            // added three times.
            PdfPTable table = new PdfPTable(2);
            table.setTotalWidth(288f);
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            table.setWidthPercentage(100);
            float[] columnWidths1115 = new float[]{1f, 1f};
            table.setWidths(columnWidths1115);
            PdfPCell cell1 = new PdfPCell();
            cell1.setBorder(Rectangle.NO_BORDER);
            cell1.setPadding(0);
            cell1.addElement(img3);
            PdfPCell cell2 = new PdfPCell();
            cell2.addElement(img1);
            cell2.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            cell2.setBorder(Rectangle.NO_BORDER);
            PdfPCell cell3 = new PdfPCell();
            PdfPCell cell4 = new PdfPCell();

            cell3.setBorder(Rectangle.NO_BORDER);
            cell4.setBorder(Rectangle.NO_BORDER);
            cell3.setPadding(0);
            cell3.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);

            table.addCell(cell1);
            table.addCell(cell2);
            table.addCell(cell4);
            table.addCell(cell4);
            table.addCell(cell3);
            table.addCell(cell4);
            p3.add(table);
            p3.trim();

            document.add(p3);
            document.close();

        } catch (Exception e) {
            e.printStackTrace();
            try {
                document.close();
            } catch (Exception ignored) {
            }
            // A null pdfFile tells GeneratePDF.onPostExecute that the build failed, even though
            // the name was assigned before writing began.
            pdfFile = null;
        }
    }

    /**
     * Draws text in bold black on a white bitmap and returns it. Text wraps at 540 pixels with a
     * line spacing multiplier of 2 plus 2 extra pixels; the bitmap is as wide as the layout and as
     * tall as all wrapped lines, so longer strings give taller images. textSize is in pixels.
     */
    public Bitmap textAsBitmap(String text, float textSize, float textPaddingDP, int width) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeWidth(20);
        Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        textPaint.setTypeface(font);
        textPaint.ascent();
        StaticLayout mTextLayout = new StaticLayout(text, 0, text.length(), textPaint, 540, Layout.Alignment.ALIGN_NORMAL, 2, 2, false);
        Bitmap image = Bitmap.createBitmap(mTextLayout.getWidth(), mTextLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(image, 5, 5, null);
        mTextLayout.draw(canvas);
        return image;
    }
    /**
     * Runs generatePdfSend off the main thread behind a progress dialog, then on the main thread
     * enables or disables submit according to whether pdfFile is set, and on success offers to
     * open the PDF.
     */
    private class GeneratePDF extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getMyActivity(), getString(R.string.generating_pdf), getString(R.string.please_wait));
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Failure disables submit again and restores the orange background, so an earlier
            // successful build does not leave it enabled.
            if (pdfFile == null) {
                bt_li_submit_SB6.setEnabled(false);
                bt_li_submit_SB6.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                return;
            }
            bt_li_submit_SB6.setEnabled(true);
            bt_li_submit_SB6.setBackground(getResources().getDrawable(R.drawable.bg_selector,getMyActivity().getTheme()));
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
            builder.setMessage(R.string.pdf_generated_do_you_want_to_open);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The PDF is shared through FileProvider with the ApplicationData.PACKGE_NAME
                    // authority, and the read-grant flag lets the chosen viewer open it.
                    intent.setDataAndType(FileProvider.getUriForFile(getMyActivity(), ApplicationData.PACKGE_NAME, pdfFile), "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent chooserIntent = Intent.createChooser(intent, "Open File");
                    try {
                        // Request code 100 has no branch in onActivityResult, so returning from
                        // the viewer does nothing.
                        startActivityForResult(chooserIntent, 100);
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
            builder.create().show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Blocks this worker thread until the document is written or fails; pdfFile carries
            // the outcome to onPostExecute.
            generatePdfSend();
            return null;
        }
    }
}
