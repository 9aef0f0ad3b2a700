/*
 * Runs a welfare scholarship application screen. It pre-fills the applicant's details from shared
 * preferences and a profile call, loads qualifications for a picker dialog, and collects
 * attachments from the camera, the gallery or a document chooser into attachedFileList, which it
 * mirrors into an activity-scoped FileViewModel. The PDF button validates the form, records a
 * snapshot of the inputs in pdfSource and starts GeneratePDF, which draws each line of the letter
 * as a bitmap and places it in an iText document on a background thread. Submit validates again,
 * copies the fields into pwfEduScholPojo and compares a fresh snapshot with pdfSource. It posts
 * only when they match, sending the fields, the attachments as a JSON array and the PDF as base64
 * in one Volley request.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.valmevan.mPolice.fragment.welfare.welfare_module.PWFEduScholPojo;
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
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form fragment for welfare application "sb_3". It collects child, qualification, fees, marks,
 * bank details and up to five attachments, then renders the application as a PDF. Submit posts the
 * form fields, the attachments and that PDF together. Submit starts disabled and is only enabled
 * once pdfFile has been set by PDF generation, because UploadForm reads pdfFile unconditionally.
 */
public class SB3 extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * These are the case labels of the switch in selectDatePicker's listener. They must stay
     * distinct compile-time constants, because that switch uses them to decide whether a picked
     * date goes to the application date or to the passing-year field.
     */
    private final int ApplicationDate = 0, passingYear = 1;
    private final static int REQUEST_TAKE_PHOTO = 111;
    RadioButton rdoMale, rdoFemale;
    EditTextVerdana tv_pasing_year, ed_bank_name, ed_branch_name, ed_ifsc, ed_ac_no;
    /**
     * These are the marks inputs. ED_percent2_SB5 is written by getPercentage as the ratio of
     * total score to out-of, with a trailing percent sign, and the PDF prints that text as it
     * stands.
     */
    private EditTextVerdana ED_total_score2_SB5, ED_out_of2_SB5, ED_percent2_SB5, ED_grade;
    /**
     * ValidateFields copies the bank details here from their edit texts on every run. UploadForm's
     * getParams sends these copies, so they hold whatever the most recent validation read.
     */
    String strBranch, strBank, strIFS, strAc;
    /**
     * Holds the application date as yyyy-MM-dd. getCurrentDate sets it when the view is built and
     * the date picker sets it later; the screen shows it after
     * AppUtils.convertDateyyyymmddToddmmyyyy, and the PDF and the request use it.
     */
    private String strApplicationDate;
    /**
     * Holds the picked passing date as yyyy-MM-dd. The request and the PDF both read the displayed
     * text of tv_pasing_year, not this field.
     */
    private String strPassingYear;
    /**
     * Holds the base64 of the most recently attached file. Each AttachedFileModule also receives
     * the string through setBase64 when it is added to attachedFileList.
     */
    private String attachment_base64;
    private String pdfbase64;
    private TextInputEditText edu_spinner;
    private String fname;
    /**
     * Holds the id of the chosen qualification, which is sent as the "qualification" parameter.
     * The picker dialog's OK button sets it, and so does onItemSelected.
     */
    private String id;
    private LeaveFormDocAdapter feedDocAdapter;
    private RecyclerView rv_feed_docs;
    /**
     * buckleNo is either " (<number> )" or empty, and mobile is either the stored phone or empty.
     * Both are built in onCreateView and appended to the applicant line and the PDF signature
     * block.
     */
    private String buckleNo, mobile;
    private CheckBox cb_agree_SB3;
    private EditTextVerdana et_description_SB3, ED_Chld_nm, ED_clg_nm, ED_clg_name1, ED_edu_fees;
    private TextViewVerdana ED_Chld_nm_frm;
    /**
     * help_show_list holds display names that match help_pdf_list index for index, so the row
     * position tapped in the help dialog selects the HelpPdf at the same position.
     */
    private ArrayList<String> help_show_list;
    /**
     * qualNameList and qualList are filled together in initSpinner, in the same order. The picker
     * and onItemSelected read both lists at the same index and rely on that alignment.
     */
    private ArrayList<String> qualNameList;
    private ArrayList<PWFQualListModule> qualList;
    private ArrayList<HelpPdf> help_pdf_list;
    /**
     * It is obtained from the activity, so it outlives this fragment's view. After a back-stack
     * round trip, onCreateView takes the earlier attachments from it, and onDestroy clears it.
     */
    FileViewModel fileViewModel;
    /**
     * generatePdfSend assigns it before writing and sets it back to null if any step throws.
     * GeneratePDF's onPostExecute and onResume use non-null as the signal to enable submit.
     */
    private File pdfFile;
    /**
     * Each entry carries a file name, a local path and the base64 of the file contents. The attach
     * button stops adding entries at five, and every add passes the list to
     * fileViewModel.setFiles.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    private TextViewVerdana tv_attached_count_SB3;
    private TextViewVerdana tv_polce_station_name, ED_join_Dt, ED_Crrnt_post, tv_applicant_post_SB3;
    private TextViewVerdana ED_yours;
    /**
     * setData fills it just before UploadForm runs, and getParams reads most of its values back
     * when the request body is built.
     */
    private PWFEduScholPojo pwfEduScholPojo;
    /**
     * AsyncTaskAttachFile writes it in doInBackground and reads it in onPostExecute. AsyncTask
     * orders these calls, so the main thread sees the background thread's value.
     */
    private File attachedFile;
    private Button bt_li_submit_SB3;
    private TextViewVerdana tv_application_date_SB3;
    /**
     * This is the request code for both gallery launch paths. onActivityResult routes results with
     * this code through AsyncTaskAttachFile, the same way as picked documents.
     */
    private static int REQUEST_GALLERY_PHOTO = 20201;
    /**
     * Holds the temp.jpg path given to the camera as EXTRA_OUTPUT. The CAMERA_CAPTURE branch of
     * onActivityResult decodes the photo from this path, so each capture overwrites the previous
     * temporary image.
     */
    private File filepath;
    private EditTextVerdana ed_email;
    /**
     * joinDt is the join date from the profile response, which is inserted into the PDF's body
     * sentence. picturePath records the final path of the last camera attachment.
     */
    private String joinDt, picturePath;
    /**
     * Holds the qualification name. It is printed in the PDF and stored in the pojo, while the
     * request's "qualification" parameter carries id instead.
     */
    private String edu;
    private String transactionId;
    /**
     * Collects the attachment names as "a.jpg,b.pdf,"; generatePdfSend removes the trailing comma
     * before printing the list.
     */
    private StringBuilder sb_file;
    /**
     * The request codes in this group must stay distinct from each other and from CAMERA_CAPTURE
     * and REQUEST_GALLERY_PHOTO. onRequestPermissionsResult and onActivityResult choose their
     * branch solely by these values.
     */
    private static final int REQUEST_DOC = 2222;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 151;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 351;
    private String _strMainPath;
    /**
     * Set from pdfInputs() when the PDF button starts generation. Submit compares a fresh
     * pdfInputs() against it, so changing any covered field, the date or the attachment list after
     * generating blocks the upload until the PDF is generated again.
     */
    private String pdfSource;

    /**
     * Gets FileViewModel from the activity's ViewModelProvider rather than the fragment's.
     * Attachments picked before a back-stack round trip are therefore still available when
     * onCreateView runs again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileViewModel = new ViewModelProvider(requireActivity()).get(FileViewModel.class);
    }

    /**
     * Inflates the layout, binds the views and pre-fills the read-only applicant details. The
     * order matters: initView creates the lists and binds the widgets that the later steps and the
     * web callbacks write to.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.pwf_sb_3);
        // Only the profile request is started here. Its handler writes ED_join_Dt, which initView
        // binds further down, so this depends on the response arriving after this method has
        // finished.
        getProfileData();
        Bundle bundle = getArguments();
        // The fragment must be created with an arguments bundle. Its "refer" string is shown as
        // the reference line.
        String refer = bundle.getString("refer");
        TextViewVerdana tv_reference_sb3 = view.findViewById(R.id.tv_reference_sb3);
        tv_reference_sb3.setText(refer);
        rdoMale = view.findViewById(R.id.rdoMale);
        rdoFemale = view.findViewById(R.id.rdoFemale);
        edu_spinner = view.findViewById(R.id.ED_edu);
        tv_pasing_year = view.findViewById(R.id.tv_pasing_year);
        ED_total_score2_SB5 = view.findViewById(R.id.ED_total_score2_SB5);
        ED_out_of2_SB5 = view.findViewById(R.id.ED_out_of2_SB5);
        ED_percent2_SB5 = view.findViewById(R.id.ED_percent2_SB5);
        ED_grade = view.findViewById(R.id.ED_grade);
        // Making the field non-focusable but clickable means a tap opens the qualification dialog
        // from the click listener below instead of raising the keyboard.
        edu_spinner.setFocusable(false);
        edu_spinner.setClickable(true);
        _strMainPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        // On API levels above Q the base path changes to the app-specific external files directory
        // instead of the shared external storage root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
               _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }
        // initView must run before initSpinner. initSpinner's callback appends to qualList and
        // qualNameList, and initView creates those lists fresh on each view build.
        initView(view);

        initSpinner();
        edu_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only after the qualification list has loaded. Until then a tap
                // does nothing.
                if (null != qualList && qualList.size() > 0) {
                    setSpinner(qualList);
                }
            }
        });
        TextViewVerdana tv_police = view.findViewById(R.id.tv_police);
        // A type flag of "R" selects the police_adhikshak title and any other value selects
        // police_ayukt. generatePdfSend makes the same choice for the PDF's addressee line.
        if (Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R")) {
            tv_police.setText(getString(R.string.police_adhikshak) + ",\n" + SharedPrefUtil.getcityname(getMyActivity()));
        } else {
            tv_police.setText(getString(R.string.police_ayukt) + ",\n" + SharedPrefUtil.getcityname(getMyActivity()));
        }
        // Besides returning the display text, getCurrentDate resets strApplicationDate to today,
        // so every view build starts with today's date even if another date was picked earlier.
        tv_application_date_SB3.setText(getCurrentDate());
        tv_polce_station_name.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
        ED_Crrnt_post.setText(SharedPrefUtil.getDesignation(getMyActivity()));
        // The bold style is derived from ED_join_Dt's current typeface, so these labels keep the
        // same font family as the date field.
        ED_Crrnt_post.setTypeface(ED_join_Dt.getTypeface(), Typeface.BOLD);
        ED_Chld_nm_frm.setTypeface(ED_join_Dt.getTypeface(), Typeface.BOLD);
        ED_yours.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
        // When the view model already holds files, the list it returns replaces the one initView
        // created. The adapter is then built over that restored list.
        if (fileViewModel.getFilesLiveData().getValue() != null) {
            attachedFileList = new ArrayList<>();
            attachedFileList = (ArrayList<AttachedFileModule>) fileViewModel.getFilesLiveData().getValue();
            setAdapter();
        }
        // A stored email is used only when it is non-null, non-empty and not the literal text
        // "null" in any letter case.
        if (SharedPrefUtil.getUserEmail(getMyActivity()) != null && !SharedPrefUtil.getUserEmail(getMyActivity()).isEmpty() && !SharedPrefUtil.getUserEmail(getMyActivity()).equalsIgnoreCase("null")) {
            ed_email.setText(SharedPrefUtil.getUserEmail(getMyActivity()).trim());
        }
        // For example, a stored number 1234 produces " (1234 )". generatePdfSend later treats "
        // (null )" as empty.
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
        // For example, this produces "Name  (Designation) (1234 )" when a number is stored, or
        // ends at the closing parenthesis of the designation when none is stored.
        tv_applicant_post_SB3.setText(SharedPrefUtil.getFullUserName(getMyActivity()) + "  " + "(" + SharedPrefUtil.getDesignation(getMyActivity()) + ")" + buckleNo);
        setAdapter();
        // The percentage is recomputed when the out-of field loses focus, and again on PDF and
        // submit, but only when both score fields have text.
        ED_out_of2_SB5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The percentage is computed only when both fields have text and the out-of field
                // is losing focus, not when it gains focus.
                if (!ED_total_score2_SB5.getText().toString().equalsIgnoreCase("") && !ED_out_of2_SB5.getText().toString().equalsIgnoreCase(""))
                    if (!hasFocus) {
                        getPercentage();
                    }
            }
        });
        return view;
    }

    /**
     * Clears the shared file list when the fragment itself is destroyed. A view rebuilt from the
     * back stack does not run this, so attachments survive there but not a full exit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        fileViewModel.clearData();
    }

    /**
     * Holds the unrounded Double.toString of the percentage, for example "12.5" for 1 out of 8.
     * getParams sends this value, and it stays null until getPercentage has run.
     */
    String strPercentage;

    /**
     * Divides total score by out-of as doubles and multiplies by 100. For example, 250 out of 500
     * gives 0.5 * 100 = 50.0, stored as "50.0" and shown as "50.0%". Non-numeric text makes
     * parseDouble throw NumberFormatException, and an out-of of 0 gives Infinity or NaN because
     * the division is done in double. Callers check that both fields have text first.
     */
    private void getPercentage() {
        if (!ED_total_score2_SB5.getText().toString().equalsIgnoreCase("")) {
            strPercentage = Double.toString((Double.parseDouble(ED_total_score2_SB5.getText().toString()) / (Double.parseDouble(ED_out_of2_SB5.getText().toString()))) * 100);
            ED_percent2_SB5.setText(strPercentage + "%");
        } else {
            Toast.makeText(getContext(), "Amount cannot be empty", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new LeaveFormDocAdapter over the current attachedFileList instance. The click
     * listener receives "open" or "delete" together with the row position, and each action asks
     * for confirmation in an AlertDialog before acting.
     */
    private void setAdapter() {
        feedDocAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList, new LeaveFormDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String what_to_do) {
                if (what_to_do.equals("open")) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The position comes from the adapter click, so the file opened is the
                            // one at that index of attachedFileList when Yes is pressed.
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

                } else if (what_to_do.equals("delete")) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removing an entry changes the names that pdfInputs lists, so a PDF
                            // generated before the deletion no longer matches pdfSource and submit
                            // asks for a new one.
                            attachedFileList.remove(position);
                            feedDocAdapter.notifyDataSetChanged();
                            // With no attachments left, the count label goes back to the plain
                            // attachment text in black and the list is hidden. Otherwise the label
                            // shows the new count in green.
                            if (attachedFileList.size() < 1) {
                                tv_attached_count_SB3.setText(R.string.attachment);
                                tv_attached_count_SB3.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.black));
                                rv_feed_docs.setVisibility(View.GONE);
                            } else {
                                rv_feed_docs.setVisibility(View.VISIBLE);
                                tv_attached_count_SB3.setText("File Attached : " + attachedFileList.size());
                                tv_attached_count_SB3.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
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
     * Posts form_type "01" and, on success, appends each returned qualification to qualList and
     * its name to qualNameList in response order. The lists are appended to, not cleared, so this
     * relies on initView having just created them.
     */
    private void initSpinner() {
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("form_type", "01");
        CallWebservice.getWebservice(false, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_qualification_list.php", params, new VolleyResponseListener<PWFQualListModule>() {
            @Override
            public void onError(String message) {
                if (getMyActivity() == null) {
                    return;
                }
                Toast.makeText(getMyActivity(), message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(PWFQualListModule PWFQual[], String message) {
                // A response whose array is empty, or whose first element is null, is treated as
                // having no qualifications, and the lists stay empty.
                if (PWFQual.length > 0 && PWFQual[0] != null) {
                    PWFQualListModule module = new PWFQualListModule();
                    for (PWFQualListModule pwfQualListModule : PWFQual) {
                        module = pwfQualListModule;
                        qualList.add(module);
                        qualNameList.add(module.getQualification_name());
                    }
                    Log.v("quallist", qualList.toString());
                    System.out.println("mPolice_LOG qualList" + message);
                }

            }
        }, PWFQualListModule[].class);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The view is rebuilt with submit disabled, but pdfFile survives on the fragment instance.
        // Submit is re-enabled once a PDF has been generated.
        if (pdfFile != null) {
            bt_li_submit_SB3.setEnabled(true);
            bt_li_submit_SB3.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));

        }
    }

    /**
     * Shows a single-choice list over a copy of qualList. The OK handler maps checked rows back by
     * index to the original list, which is correct because the copy keeps the same order.
     */
    private void setSpinner(final ArrayList<PWFQualListModule> qualList) {
        final ArrayList<PWFQualListModule> qualListCopy = new ArrayList<>(qualList);
        android.app.AlertDialog.Builder builderSingle = new android.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_education, null);
        final TextView editText = dialogView.findViewById(R.id.editTextSearch);
        final ListView listView = dialogView.findViewById(R.id.listView);
        editText.setText(getMyActivity().getString(R.string.select_qualification));
        listView.setAdapter(new ArrayAdapter<PWFQualListModule>(getActivity(), android.R.layout.simple_list_item_single_choice, qualListCopy) {
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getQualification_name());
                return view;
            }
        });

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        builderSingle.setView(dialogView);
        builderSingle.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every module's selected flag is rewritten to match its row. In single-choice
                // mode at most one row is checked, so at most one module sets the field text, id
                // and edu.
                for (int i = 0; i < qualList.size(); i++) {
                    boolean checked = listView.isItemChecked(i);
                    qualList.get(i).setSelected(checked);
                    if (checked) {
                        edu_spinner.setText("" + qualList.get(i).getQualification_name());
                        id = qualList.get(i).getId();
                        // qualNameList holds the same name at this index, because initSpinner
                        // filled both lists together.
                        edu = qualNameList.get(i);
                    }
                }
                dialog.dismiss();
            }
        });

        builderSingle.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = builderSingle.create();
        alertDialog.show();
    }

    /**
     * Binds the widgets and creates fresh lists and a fresh pojo on every view build. Submit
     * starts disabled on an orange background and the agreement box starts checked.
     */
    private void initView(View view) {
        ed_branch_name = view.findViewById(R.id.ed_branch_name_SB9);
        ed_bank_name = view.findViewById(R.id.ed_bank_name_SB10);
        ed_ifsc = view.findViewById(R.id.ed_ifsc);
        ed_ac_no = view.findViewById(R.id.ed_ac_no_SB10);
        sb_file = new StringBuilder();
        help_pdf_list = new ArrayList<>();
        help_show_list = new ArrayList<>();
        pwfEduScholPojo = new PWFEduScholPojo();
        attachedFileList = new ArrayList<>();
        qualList = new ArrayList<>();
        qualNameList = new ArrayList<>();
        et_description_SB3 = view.findViewById(R.id.ED_description_SB3);
        cb_agree_SB3 = view.findViewById(R.id.cb_agree_SB3);
        cb_agree_SB3.setChecked(true);
        Button bt_li_attachment_SB3 = view.findViewById(R.id.bt_li_attachment_SB3);
        tv_attached_count_SB3 = view.findViewById(R.id.tv_attached_count_SB3);
        bt_li_submit_SB3 = view.findViewById(R.id.bt_SB3_submit);
        Button bt_help_SB3 = view.findViewById(R.id.bt_help_SB3);
        tv_application_date_SB3 = view.findViewById(R.id.tv_application_date_SB3);
        tv_applicant_post_SB3 = view.findViewById(R.id.tv_applicant_post_SB3);
        tv_polce_station_name = view.findViewById(R.id.tv_polce_station_name_SB3);
        ED_join_Dt = view.findViewById(R.id.ED_date);
        ED_Crrnt_post = view.findViewById(R.id.ED_post);
        ED_Chld_nm = view.findViewById(R.id.ED_name_chld);
        ED_clg_nm = view.findViewById(R.id.ED_clg_nm);
        ED_Chld_nm_frm = view.findViewById(R.id.ED_child_name);
        ED_edu_fees = view.findViewById(R.id.ED_fees);
        ED_clg_name1 = view.findViewById(R.id.ED_clg_name);
        ED_yours = view.findViewById(R.id.ED_yours_SB3);


        bt_li_attachment_SB3.setOnClickListener(this);
        bt_li_submit_SB3.setOnClickListener(this);
        tv_pasing_year.setOnClickListener(this);
        tv_application_date_SB3.setOnClickListener(this);
        bt_help_SB3.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
        rv_feed_docs = view.findViewById(R.id.rv_feed_docs);
        rv_feed_docs.setLayoutManager(layoutManager);
        ed_email = view.findViewById(R.id.ed_email);
        bt_li_submit_SB3.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
        bt_li_submit_SB3.setEnabled(false);
        Button bt_pdf = view.findViewById(R.id.bt_pdf);
        bt_pdf.setOnClickListener(this);

        // Mirrors every edit of the child-name input into ED_Chld_nm_frm. As a result, the second
        // child-name check in ValidateFields and the pojo's child_name_2 normally hold the same
        // text.
        final TextWatcher txwatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ED_Chld_nm_frm.setText(editable.toString());
            }
        };
        ED_Chld_nm.addTextChangedListener(txwatcher);
    }


    /**
     * Returns null while the fragment is detached and throws ClassCastException if the host is not
     * ActivityMain. The web callbacks that check for null rely on the first case.
     */
    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }

    /**
     * Joins the application date, the qualification name, twelve field texts and every attachment
     * name with newlines; string equality with pdfSource then detects any change to them. The
     * description and ED_clg_nm are not included, so editing only those does not require a new
     * PDF.
     */
    private String pdfInputs() {
        StringBuilder sb = new StringBuilder(strApplicationDate).append('\n').append(edu).append('\n');
        for (EditTextVerdana e : new EditTextVerdana[]{ed_email, ED_Chld_nm, ED_edu_fees, ED_clg_name1, tv_pasing_year, ED_total_score2_SB5, ED_out_of2_SB5, ED_grade, ed_bank_name, ed_branch_name, ed_ac_no, ed_ifsc}) {
            sb.append(e.getText()).append('\n');
        }
        for (AttachedFileModule f : attachedFileList) {
            sb.append(f.getFileName()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Every call overwrites strApplicationDate with today in yyyy-MM-dd and returns it converted
     * for display.
     */
    public String getCurrentDate() {
        final Calendar c = Calendar.getInstance();
        // The pattern is formatted with the app's locale from AppUtils, so the digits and month
        // follow that locale's rules.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        strApplicationDate = format.format(c.getTime());
        return AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_application_date_SB3:
                hideKeyboard(v);
                selectDatePicker(getMyActivity(), ApplicationDate);
                break;
            case R.id.tv_pasing_year:
                hideKeyboard(v);
                selectDatePicker(getMyActivity(), passingYear);
                break;
            case R.id.bt_li_attachment_SB3:
                // The menu opens only while fewer than five files are attached. At five, a
                // non-cancelable dialog explains the limit instead.
                if (attachedFileList.size() < 5) {
                    showMenu();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                    builder.setMessage(R.string.you_can_not_attach_more_than_five_file);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                break;

            case R.id.bt_help_SB3:
                // Both help lists are cleared before each fetch, so repeated taps do not duplicate
                // rows and positions stay aligned.
                help_show_list.clear();
                help_pdf_list.clear();
                HashMap<String, String> params = new LinkedHashMap<>(1);
                params.put("const_id", "sb_3");
                // Posts const_id "sb_3". The response fills the parallel help lists and shows them
                // in a dialog titled with the returned name.
                CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_welfare_policy.php", params, new VolleyResponseListener<HelpPdf>() {
                    @Override
                    public void onError(String message) {
                        Toast.makeText(getMyActivity(), message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(HelpPdf pdf[], String name) {
                        if (pdf.length > 0 && pdf[0] != null) {
                            HelpPdf module;
                            for (HelpPdf helpPdf : pdf) {
                                module = helpPdf;
                                help_pdf_list.add(module);
                                help_show_list.add(module.getDocument_name());
                            }
                            final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getMyActivity()).create();

                            LayoutInflater inflater = getMyActivity().getLayoutInflater();
                            final View phoneDialog = inflater.inflate(R.layout.custom, null);
                            alertDialog.setView(phoneDialog);
                            alertDialog.setTitle(name);
                            final ListView listView = phoneDialog.findViewById(R.id.listView1);
                            SpinnerAdapter adapter = new SpinnerAdapter(getMyActivity(), help_show_list);
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    alertDialog.dismiss();
                                    HelpPdf module = help_pdf_list.get(position);
                                    try {
                                        // Spaces in the returned document link become %20 before
                                        // the link is stored with SharedPrefUtil.sethelpurl.
                                        // HelpInfo is opened only after that write.
                                        String url = "https://portal.example/frontend/web/" + module.getDocument_link().replaceAll(" ", "%20");
                                        SharedPrefUtil.sethelpurl(getMyActivity(), url);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    HelpInfo helpInfo = new HelpInfo();
                                    // replace with addToBackStack keeps this fragment instance but
                                    // destroys its view. Going back runs onCreateView again: the
                                    // attachments come back from fileViewModel, pdfFile is kept,
                                    // and onResume re-enables submit.
                                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, helpInfo).addToBackStack(null).commit();
                                }
                            });
                            alertDialog.show();
                        } else {
                            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, HelpPdf[].class);
                break;
            case R.id.bt_SB3_submit:
                // Submit runs in a fixed order. The network check and validation come first;
                // validation also refreshes the bank strings that getParams sends. Then come the
                // percentage, setData, the agreement check and the PDF snapshot check, with the
                // upload last.
                if (AppUtils.isConnectedToNetwork(getMyActivity())){
                    if (ValidateFields() == 1) {
                        if (!ED_total_score2_SB5.getText().toString().equalsIgnoreCase("") && !ED_out_of2_SB5.getText().toString().equalsIgnoreCase("")) {
                            getPercentage();
                        }
                        setData();
                        if (cb_agree_SB3.isChecked()) {
                            // The submit case ends here, without uploading, whenever any covered
                            // input has changed since the PDF was generated.
                            if (!pdfInputs().equals(pdfSource)) {
                                Toast.makeText(getMyActivity(), "Please generate the PDF again.", Toast.LENGTH_LONG).show();
                                break;
                            }
                            pwfEduScholPojo.setAccept_flag(1);
                            UploadForm();
                        } else {
                            Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                        }
                    }
                }else {
                    Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bt_pdf:
                // PDF generation does not check the network. It validates, rebuilds the attachment
                // name list and records pdfSource before starting the background task.
                if (ValidateFields() == 1) {
                    if (!ED_total_score2_SB5.getText().toString().equalsIgnoreCase("") && !ED_out_of2_SB5.getText().toString().equalsIgnoreCase("")) {
                        getPercentage();
                    }
                    if (cb_agree_SB3.isChecked()) {
                        // sb_file is reset on every generation, so the names reflect the
                        // attachments present now. For example, two files give "a.jpg,b.pdf,".
                        sb_file.setLength(0);
                        for (AttachedFileModule module :
                                attachedFileList) {
                            String fname = module.getFileName();
                            sb_file.append(fname).append(",");
                        }
                        strFileNames = sb_file.toString();
                        pdfSource = pdfInputs();
                        new GeneratePDF().execute();
                    } else {
                        Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Posts the stored sevarth id and writes the join date from the response into ED_join_Dt and
     * joinDt. The loop overwrites both for each profile, so the last profile in the array wins.
     * Errors are silently ignored.
     */
    private void getProfileData() {
        HashMap<String, String> params = new LinkedHashMap<>(1);
        params.put("username", SharedPrefUtil.getSevarthId(getMyActivity()));
        CallWebservice.getWebservice(true, getMyActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/getprofile.php", params, new VolleyResponseListener<Profile>() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onResponse(Profile profile[], String hindi) {

                if (profile[0] != null) {
                    Profile module;
                    for (Profile pf : profile) {
                        module = pf;
                        ED_join_Dt.setText(module.getDate_of_join());
                        ED_join_Dt.setTypeface(ED_join_Dt.getTypeface(), Typeface.BOLD);
                        joinDt = module.getDate_of_join();
                        // A null join date, or a single space, becomes nine spaces, so the PDF
                        // sentence keeps a blank gap in place of the date.
                        if (joinDt == null || joinDt.equalsIgnoreCase(" ")) {
                            joinDt = "         ";
                        }
                    }
                }
            }
        }, Profile[].class);
    }

    /**
     * Copies the current field texts into pwfEduScholPojo for getParams. child_name_2 comes from
     * the mirrored field, and college_name_2 comes from ED_clg_name1, the college field that
     * validation requires and the PDF prints.
     */
    private void setData() {
        pwfEduScholPojo.setSevarth_number(SharedPrefUtil.getSevarthId(getMyActivity()));
        pwfEduScholPojo.setApp_date(strApplicationDate);
        pwfEduScholPojo.setDescription(et_description_SB3.getText().toString());
        pwfEduScholPojo.setApp_form_id("sb_3");
        pwfEduScholPojo.setEmail(ed_email.getText().toString().trim());
        pwfEduScholPojo.setChild_name_1(ED_Chld_nm.getText().toString());
        pwfEduScholPojo.setChild_name_2(ED_Chld_nm_frm.getText().toString());
        pwfEduScholPojo.setCollege_name_1(ED_clg_nm.getText().toString().trim());
        pwfEduScholPojo.setCollege_name_2(ED_clg_name1.getText().toString().trim());
        pwfEduScholPojo.setAnnual_fees(ED_edu_fees.getText().toString().trim());
        pwfEduScholPojo.setQualification(edu);
        pwfEduScholPojo.setQualification(edu);
        pwfEduScholPojo.setGrade(ED_grade.getText().toString());
        pwfEduScholPojo.setOutof_marks_2(ED_out_of2_SB5.getText().toString());
        pwfEduScholPojo.setTotal_marks_2(ED_total_score2_SB5.getText().toString());
        // The percentage stored here is the field text with its percent sign. getParams sends
        // strPercentage instead.
        pwfEduScholPojo.setPercentage2(ED_percent2_SB5.getText().toString());
        if (cb_agree_SB3.isChecked()) {
            pwfEduScholPojo.setAccept_flag(1);
        } else {
            pwfEduScholPojo.setAccept_flag(0);
        }
        System.out.println(pwfEduScholPojo.toString());
    }

    /**
     * Shows a blocking progress dialog. It is dismissed on success, on a failure response, on a
     * parse error and on a network error. A network error shows something_went_wrong.
     */
    private void UploadForm() {
        MyCustomProgressDialog.showDialog(getMyActivity(), "Please Wait");
        // A response with success "1" shows the transaction id in a non-cancelable dialog whose OK
        // button leaves the screen. Any other success value shows the server's message as a toast.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/welfare_scholarship.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("mPolice_LOG" + response);
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // getString throws when "success" or "message" is missing. The catch below
                    // turns that into the something_went_wrong toast.
                    String str_success = jsonObj.getString("success");
                    String str_message = jsonObj.getString("message");
                    if (str_success.equalsIgnoreCase("1")) {
                        JSONObject nestedObj = jsonObj.getJSONObject("data");
                        // optString returns an empty string when transaction_id is absent, so the
                        // success dialog still appears, just without an id.
                        transactionId = nestedObj.optString("transaction_id");

                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
                        builder.setMessage(getString(R.string.form_submitted_successfully) + getString(R.string.your_transaction_id_is) + "  " + transactionId);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Going back pops this form once the submission has been
                                // acknowledged.
                                getMyActivity().onBackPressed();
                            }
                        });
                        android.app.AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    } else {
                        Toast.makeText(getMyActivity(), str_message, Toast.LENGTH_SHORT).show();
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
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (getMyActivity() == null) {
                    return;
                }
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new LinkedHashMap<>(1);
                params.put("sevarth_number", pwfEduScholPojo.getSevarth_number());
                params.put("app_form_id", pwfEduScholPojo.getApp_form_id());
                params.put("description", pwfEduScholPojo.getDescription());
                params.put("app_date", pwfEduScholPojo.getApp_date());
                params.put("accept_flag", String.valueOf(pwfEduScholPojo.getAccept_flag()));
                params.put("child_name_1", pwfEduScholPojo.getChild_name_1());
                // The pojo's college_name_1 is filled from ED_clg_nm, the first college field.
                params.put("college_name_1", pwfEduScholPojo.getCollege_name_1());
                // The server receives the qualification id chosen in the picker, not the name that
                // the PDF prints.
                params.put("qualification", id);
                params.put("annual_fees", pwfEduScholPojo.getAnnual_fees());
                params.put("college_name_2", pwfEduScholPojo.getCollege_name_2());
                params.put("child_name_2", pwfEduScholPojo.getChild_name_2());

                // A null or empty email is sent as an empty string, so the parameter is always
                // present.
                if (pwfEduScholPojo.getEmail() != null && !pwfEduScholPojo.getEmail().equals("")) {
                    params.put("email", pwfEduScholPojo.getEmail());
                } else {
                    params.put("email", "");
                }
                params.put("bank_name", strBank);
                params.put("ifs_code", strIFS);
                params.put("account_number", strAc);
                params.put("bank_branch_name", strBranch);

                // total_marks carries the total score field and marks carries the out-of field,
                // both trimmed.
                params.put("total_marks", ED_total_score2_SB5.getText().toString().trim());
                params.put("marks", ED_out_of2_SB5.getText().toString().trim());
                // The percentage comes from strPercentage, the last value computed by
                // getPercentage, not from the text in ED_percent2_SB5. It is null if the marks
                // were left empty.
                params.put("percentage", strPercentage);
                params.put("grade", ED_grade.getText().toString().trim());
                params.put("passing_year", tv_pasing_year.getText().toString().trim());

                // Each attachment becomes one object of the form {"attachment": name, "base64":
                // data}, and the array is sent as a single string parameter.
                JSONArray jsonArray = new JSONArray();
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

                // The generated PDF is read into memory in one piece and sent as base64 in
                // "pdfbase64". This needs pdfFile to be set, which the disabled submit button
                // enforces until GeneratePDF has run. Base64.DEFAULT wraps its output with line
                // breaks every 76 characters, so the server receives wrapped base64 here and in
                // every attachment.
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(pdfFile.getAbsoluteFile());
                    fname = pdfFile.getName();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // The buffer is sized from pdfFile.length(), and a single read call fills it
                // before the bytes are encoded.
                byte[] bytes = new byte[(int) pdfFile.length()];
                try {
                    fis.read(bytes);

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                pdfbase64 = android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
                params.put("pdfname", fname);
                params.put("pdfbase64", pdfbase64);

                System.out.println("mPolice_LOG" + "https://portal.example/hrms_webservices/twenty_ten/welfare_scholarship.php?" + params.toString());
                return params;
            }
        };
        // The request goes on the queue that ApplicationData holds. The progress dialog shown
        // above stays up until one of the listeners dismisses it.
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Returns 1 when every check passes and 0 at the first failure, after showing a toast and
     * sometimes an inline error. The checks run in this order: date, email, the two child names,
     * qualification, fees, college name, at least one attachment, bank, branch, account, IFSC,
     * description. As a side effect it always refreshes strBank, strBranch, strAc and strIFS, even
     * when validation fails.
     */
    private int ValidateFields() {
        final String Email = ed_email.getText().toString().trim();
        final String Name = ED_Chld_nm.getText().toString().trim();
        String description = et_description_SB3.getText().toString().trim();
        final String child_name = ED_Chld_nm_frm.getText().toString().trim();
        final String college = ED_clg_nm.getText().toString().trim();
        final String annualFees = ED_edu_fees.getText().toString().trim();
        final String collegeName = ED_clg_name1.getText().toString().trim();
        strIFS = Objects.requireNonNull(ed_ifsc.getText()).toString();
        strBank = Objects.requireNonNull(ed_bank_name.getText()).toString();
        strBranch = Objects.requireNonNull(ed_branch_name.getText()).toString();
        strAc = Objects.requireNonNull(ed_ac_no.getText()).toString();


        if (TextUtils.isEmpty(strApplicationDate)) {
            Toast.makeText(getMyActivity(), R.string.application_date_cant_be_empty, Toast.LENGTH_LONG).show();
            return 0;
        }
        if (TextUtils.isEmpty(Email)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (!isValidEmail(Email)) {
            Toast.makeText(getMyActivity(), R.string.enter_valid_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        }

        if (TextUtils.isEmpty(Name)) {
            ED_Chld_nm.setError(getString(R.string.child_name_cant_be_empty));
            ED_Chld_nm.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.child_name_cant_be_empty, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(child_name)) {
            ED_Chld_nm_frm.setError(getString(R.string.child_name_cant_be_empty));
            ED_Chld_nm_frm.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.chld_nm_cant_be_empty, Toast.LENGTH_SHORT).show();
            return 0;
        }
        // A qualification counts as missing only while the field still shows the
        // select_qualification text.
        if (edu_spinner.getText().toString().equalsIgnoreCase(getString(R.string.select_qualification))) {
            edu_spinner.setFocusable(true);
            edu_spinner.requestFocus();
            Toast.makeText(getMyActivity(), R.string.enter_education_details, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(annualFees)) {
            ED_edu_fees.setError(getString(R.string.edu_fees_cant_be_empty));
            ED_edu_fees.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.enter_edu_fees, Toast.LENGTH_SHORT).show();
            return 0;
        }

        if (TextUtils.isEmpty(collegeName)) {
            ED_clg_name1.setError(getString(R.string.college_name_cant_be_empty));
            ED_clg_name1.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.college_name_cant_be_empty, Toast.LENGTH_SHORT).show();
            return 0;
        }
        // At least one attachment is required. This also guarantees that strFileNames has a
        // trailing comma to remove when generatePdfSend runs.
        if (attachedFileList.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.please_attach_file, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(strBank)) {
            ed_bank_name.setError(getMyActivity().getString(R.string.enter_bank_name));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_bank_name), Toast.LENGTH_SHORT).show();
            return 0;

        } else if (TextUtils.isEmpty(strBranch)) {
            ed_branch_name.setError(getMyActivity().getString(R.string.enter_branch_name));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_branch_name), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strAc)) {
            ed_ac_no.setError(getMyActivity().getString(R.string.enter_acc_no));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_acc_no), Toast.LENGTH_SHORT).show();
            return 0;
        } else if (TextUtils.isEmpty(strIFS)) {
            ed_ifsc.setError(getMyActivity().getString(R.string.enter_ifs_code));
            Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.enter_ifs_code), Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(description)) {
            et_description_SB3.setError(getString(R.string.description_cant_be_empty));
            et_description_SB3.setFocusable(true);
            Toast.makeText(getMyActivity(), R.string.please_enter_file_description, Toast.LENGTH_SHORT).show();
            return 0;
        }
        return 1;
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens a date picker at today's date with no minimum or maximum. The picked date is formatted
     * as yyyy-MM-dd, stored in the field chosen by i, and shown after conversion for display.
     */
    private void selectDatePicker(final Context context, final int i) {
        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                final Calendar selectedCal = Calendar.getInstance();
                selectedCal.set(Calendar.YEAR, year);
                selectedCal.set(Calendar.MONTH, monthOfYear);
                selectedCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                switch (i) {

                    case ApplicationDate:
                        strApplicationDate = AppUtils.formatDateForDisplay(selectedCal.getTime(), "yyyy-MM-dd");
                        tv_application_date_SB3.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate));
                        break;
                    case passingYear:
                        // The passing "year" is stored as a full date. The text that is sent and
                        // printed is the converted date shown in tv_pasing_year.
                        strPassingYear = AppUtils.formatDateForDisplay(selectedCal.getTime(), "yyyy-MM-dd");
                        tv_pasing_year.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strPassingYear));
                        break;
                }
            }
        }, yy, mm, dd);
        datePickerDialog.show();
    }

    /**
     * Position 0 resets edu to the select_qualification text and id to empty. Any other position
     * reads the name and id at that index of the two parallel lists.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            edu = qualNameList.get(position);
            this.id = qualList.get(position).getId();
        } else {
            edu = getString(R.string.select_qualification);
            this.id = "";
        }
    }

    /**
     * Asks only for the permissions in the list that are not yet granted. The request goes through
     * ActivityCompat with the activity and code 1, so this fragment's onRequestPermissionsResult
     * has no case for the reply.
     */
    private void checkAndRequestPermissions() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getMyActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getMyActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        checkAndRequestPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The temp.jpg file goes in the external storage root, or in the app's
                        // external files directory above Q. The FileProvider authority used here
                        // is the package name, so a provider with that authority must be declared.
                        filepath = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                filepath = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/temp.jpg");
                        }
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri photoURI = FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException e) {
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
     * Shows a dialog with document, camera and gallery buttons. Below API 30 each button first
     * requests missing storage permissions, and the camera also needs CAMERA; the matching
     * permission reply then continues the action. Each button dismisses the menu after acting.
     */
    private void showMenu() {
        final Dialog menu = new Dialog(getMyActivity());
        menu.setContentView(R.layout.floating_action_menu);
        menu.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageButton fab_docs = menu.findViewById(R.id.attachment_document);
        ImageButton fab_camera = menu.findViewById(R.id.attachment_camera);
        ImageButton fab_gallery = menu.findViewById(R.id.attachment_gallery);
        fab_docs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 30 and above the document chooser opens without a storage permission
                // check, because the picked item is read through its content URI.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Request permissions
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOCUMENT_PERMISSION_REQUEST_CODE);
                    } else {
                        showFileChooser();
                    }
                } else {
                    showFileChooser();
                }
                menu.dismiss();
            }
        });
        fab_camera.setOnClickListener(view -> {
            // Below API 30, camera plus both storage permissions are needed. From API 30 on, only
            // a missing camera permission triggers the request, although the request still lists
            // the storage permissions.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R
                    && (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R
                    && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The capture target directory is created if needed, and temp.jpg inside it is
                    // overwritten by each capture.
                    File pictureFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        pictureFile = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                    }
                    pictureFile.mkdirs();
                    filepath = new File(pictureFile.getAbsolutePath() + "/temp.jpg");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri photoURI = FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, CAMERA_CAPTURE);
                } catch (ActivityNotFoundException e) {
                    Toast toast = Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            menu.dismiss();
        });
        fab_gallery.setOnClickListener(view -> {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
                } else {
                    //  Get the gallery
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("image/*");
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(i, REQUEST_GALLERY_PHOTO);
                }
            } else {
                //  Get the gallery
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(i, REQUEST_GALLERY_PHOTO);
            }
            menu.dismiss();
        });
        menu.show();
    }

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        String[] mimetypes = {"text/*", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/vnd.oasis.opendocument.text", "application/vnd.oasis.opendocument.spreadsheet", "application/vnd.oasis.opendocument.presentation"};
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

    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getMyActivity().getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    private final static int CAMERA_CAPTURE = 103;

    /**
     * A camera result is turned into a compressed JPEG copy under mpolice and attached directly on
     * the main thread. Document and gallery results are copied and attached by
     * AsyncTaskAttachFile.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CAPTURE) {
            // A cancelled or failed capture returns here, and temp.jpg is not read.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            try {

                BitmapFactory.Options options = new BitmapFactory.Options();
                Random generator = new Random();
                int n = 10000;
                n = generator.nextInt(n);
                SimpleDateFormat fmt_Date = new SimpleDateFormat("ddMMyyyy_HHmmss");
                Calendar cal_Date = Calendar.getInstance();
                // n is drawn from 0 to 9999, so the name has the form
                // WEL_3_<ddMMyyyy>_<HHmmss>_<n>.jpg. Two captures would collide only in the same
                // second with the same n.
                String zCurrentTime = (fmt_Date.format(cal_Date.getTime()).toString()) + "_" + n;
                String fileName = "WEL_" + 3 + "_" + zCurrentTime + ".jpg";
                Bitmap myBitmap;
                File photo2 = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice");
                // Above API N, mkdirs receives the file's own path. It creates the mpolice folder
                // and also an empty directory with the file's name, which the exists-and-delete
                // step below removes before the JPEG is written to that path.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    photo2 = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", fileName);
                }
                photo2.mkdirs();
                photo2 = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", fileName);
                if (photo2.exists()) {
                    photo2.delete();
                }
                picturePath = photo2.getAbsolutePath();
                // The captured temp.jpg is decoded, passed through Utility.createImage, saved once
                // to the shared media store and then written as a JPEG at quality 90 to the
                // mpolice file.
                myBitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);
                myBitmap = Utility.createImage(myBitmap);

                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), myBitmap, String.valueOf(System.currentTimeMillis()), "Description");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(photo2);
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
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


                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(photo2.getAbsoluteFile());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // An empty or unreadable result file leaves size at 0, and then nothing is
                // attached and no toast is shown.
                int size = (int) (photo2.length());
                byte[] bytes = new byte[size];
                if (size > 0) {
                    try {
                        fis.read(bytes);

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);

                    AttachedFileModule module = new AttachedFileModule();
                    module.setFileName(fileName);
                    module.setBase64(attachment_base64);
                    module.setFilePath(photo2.getAbsolutePath());
                    // Adding an entry changes pdfInputs, so a PDF generated before this capture
                    // must be generated again before submit will upload.
                    attachedFileList.add(module);
                    fileViewModel.setFiles(attachedFileList);
                    tv_attached_count_SB3.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                    tv_attached_count_SB3.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                    Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                    rv_feed_docs.setVisibility(View.VISIBLE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
                    rv_feed_docs.setLayoutManager(layoutManager);
                    feedDocAdapter.notifyDataSetChanged();

                }
            } catch (Resources.NotFoundException nfe) {
                nfe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_DOC) {
            // Results from documents and the gallery are not checked against resultCode. Any
            // result that carries data is copied in the background.
            if (data != null) {
                Uri returnUri = data.getData();
                new AsyncTaskAttachFile(returnUri).execute();
            }

        } else if (requestCode == REQUEST_GALLERY_PHOTO) {
            if (data != null) {
                Uri returnUri = data.getData();
                new AsyncTaskAttachFile(returnUri).execute();
            }
        }
    }

    /**
     * Copies a picked content URI into a local file named after its display name in
     * doInBackground. On the main thread it then reads the whole copy into base64 and appends it
     * to attachedFileList. Two picks with the same display name write to the same local file.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {
        Uri returnUri;
        private ProgressDialog pDialog;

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
        protected String doInBackground(String... strings) {
            Cursor returnCursor = getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
            // nameIndex stays 0 when the query returns no cursor. getColumnIndex returns -1 when
            // the provider has no display-name column.
            int nameIndex = 0;
            if (returnCursor != null) {
                nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }
            if (returnCursor != null) {
                returnCursor.moveToFirst();
            }
            InputStream inputStream = null;
            try {
                File photo2 = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "Attachment");
                // Above API 24 the copy goes to the app's external Pictures directory, otherwise
                // to the public Pictures/Attachment directory. Either is created if needed.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    photo2 = new File(ApplicationData.mMainContext.getExternalFilesDir(
                            Environment.DIRECTORY_PICTURES) + "/Attachment");
                }
                photo2.mkdirs();
                attachedFile = null;
                if (returnCursor != null) {
                    // Wrapping the display name in File and calling getName keeps only its last
                    // path segment. For example, "a/b.pdf" is stored as "b.pdf" inside the
                    // attachment directory.
                    attachedFile = new File(photo2,
                            new File(returnCursor.getString(nameIndex)).getName());
                }
                inputStream = getMyActivity().getContentResolver().openInputStream(returnUri);
                OutputStream outputStream = null;
                // Without a cursor there is no target file. The input is then read and discarded,
                // and onPostExecute reports that the file does not exist.
                if (attachedFile != null) {
                    outputStream = new FileOutputStream(attachedFile);
                }
                // copy the input stream into the attachment file
                byte buffer[] = new byte[4096];
                int len;
                try {
                    while ((len = inputStream.read(buffer)) != -1) {
                        if (outputStream != null) {
                            outputStream.write(buffer, 0, len);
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
                if (returnCursor != null) {
                    returnCursor.close();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A missing copy shows file_does_not_exist and closes the progress dialog without
            // changing the list.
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
            int size = (int) (attachedFile.length());
            byte[] bytes = new byte[size];
            // A zero-length copy is treated the same as a missing one, so an empty picked file is
            // never attached.
            if (size > 0) {
                try {
                    fis.read(bytes);

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                AttachedFileModule module = new AttachedFileModule();
                module.setFileName(fname);
                module.setBase64(attachment_base64);
                module.setFilePath(attachedFile.getAbsoluteFile().getPath());
                attachedFileList.add(module);
                fileViewModel.setFiles(attachedFileList);
                tv_attached_count_SB3.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                tv_attached_count_SB3.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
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
        }
    }

    /**
     * Runs on GeneratePDF's background thread and builds the letter top to bottom. Almost every
     * line is drawn to a bitmap by textAsBitmap and embedded as a JPEG or PNG image, so Android's
     * text engine shapes the Devanagari text, and iText only positions the images.
     */
    private void generatePdfSend() {
        // When the stored number was the literal text "null", the bracketed suffix built in
        // onCreateView is dropped from the applicant line and the signature.
        if (buckleNo.equalsIgnoreCase(" (null )")) {
            buckleNo = "";
        }
        // Any exception is logged and clears pdfFile, so GeneratePDF does not enable submit
        // afterwards.
        OutputStream output = null;
        try {
            Document document = new Document();
            document.open();

            Locale aLocale = AppUtils.getAppLocale();
            // The file name is the current time as yyyyMMdd_HHmmss plus .pdf. Two generations
            // within the same second write to the same file.
            String zCurrentTime = new SimpleDateFormat("yyyyMMdd_HHmmss", aLocale).format(
                    Calendar.getInstance().getTime());
            // On API levels above N, the output goes under the app's external files directory.
            // Otherwise it goes under the shared mPolice/mpolicePDF folder, and both branches
            // create the directory.
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "mPolice" + File.separator + "mpolicePDF");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                ApplicationData.getInstance();
                dir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/mpolicePDF/");
                dir.mkdirs();
            } else {
                dir.mkdirs();
            }
            String fname = zCurrentTime + ".pdf";
            // pdfFile is assigned before anything is written. From here on, onResume and the
            // submit path treat a PDF as existing, unless a later step fails.
            pdfFile = new File(dir, fname);
            output = new FileOutputStream(pdfFile);
            PdfWriter.getInstance(document, output);

            // The font is loaded from the bundled mangal.ttf with Identity-H encoding and
            // embedded. It is applied only to the paragraph that holds the date table, whose
            // content is an image.
            BaseFont baseFont = BaseFont.createFont("assets/mangal.ttf","Identity-H", true);
            BaseColor baseColor = new BaseColor(0,0,0);
            Font font=new Font(baseFont, 20, Font.UNDERLINE, baseColor);
            document.open();

            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            ByteArrayOutputStream stream22 = new ByteArrayOutputStream();

            // The application date is drawn at size 50, larger than the size-12 body lines.
            Bitmap bitmapd = Bitmap.createBitmap(textAsBitmap(" दिनांक :-" + AppUtils.convertDateyyyymmddToddmmyyyy(strApplicationDate), 50, 4, 200));
            bitmapd.compress(Bitmap.CompressFormat.JPEG, 100, stream22);
            byte[] byteArrayd = stream22.toByteArray();
            Image imaged = Image.getInstance(byteArrayd);

            // The table spans the full width, and the widths 228 and 60 are relative. The
            // right-aligned date cell therefore gets 60/288, about 21% of the width, and the empty
            // left cell gets the rest.
            PdfPTable table = new PdfPTable(2);

            table.setTotalWidth(288);
            table.setWidthPercentage(100);

            table.setWidths(new float[]{228, 60});
            PdfPCell cell = new PdfPCell();
            cell.setBorder(PdfPCell.NO_BORDER);
            PdfPCell cell1 = new PdfPCell();
            cell1.addElement(imaged);
            cell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell1.setBorder(PdfPCell.NO_BORDER);
            table.addCell(cell);
            table.addCell(cell1);

            Paragraph paragraph3 = new Paragraph();
            paragraph3.setAlignment(Paragraph.ALIGN_RIGHT);
            paragraph3.trim();
            paragraph3.setFont(font);
            paragraph3.add(table);
            document.add(paragraph3);

            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            Bitmap bitmap1 = Bitmap.createBitmap(textAsBitmap(getMyActivity().getString(R.string.prati), 12, 4, 200));
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byte[] byteArray1 = stream1.toByteArray();
            Image imagef1 = Image.getInstance(byteArray1);

            Paragraph paragraph1 = new Paragraph();
            paragraph1.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph1.add(imagef1);
            document.add(paragraph1);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The addressee title follows the same type-flag rule as onCreateView: "R" selects
            // police_adhikshak and anything else selects police_ayukt.
            Bitmap bitmapf = Bitmap.createBitmap(textAsBitmap("               " + (Objects.equals(SharedPrefUtil.getTypeFlag(getMyActivity()), "R") ? getString(R.string.police_adhikshak) : getString(R.string.police_ayukt)) + ","  , 12, 4, 200));
            bitmapf.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArrayf = stream.toByteArray();
            Image imagef = Image.getInstance(byteArrayf);

            Paragraph paragraph2 = new Paragraph();
            paragraph2.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph2.add(imagef);
            document.add(paragraph2);

            ByteArrayOutputStream stream4 = new ByteArrayOutputStream();
            Bitmap bitmap2 = Bitmap.createBitmap(textAsBitmap("               " + SharedPrefUtil.getcityname(getMyActivity()) + " ,", 12, 4, 200));
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, stream4);
            byte[] byteArray2 = stream4.toByteArray();
            Image imagef2 = Image.getInstance(byteArray2);

            Paragraph paragraph4 = new Paragraph();
            paragraph4.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph4.add(imagef2);
            document.add(paragraph4);

            ByteArrayOutputStream stream5 = new ByteArrayOutputStream();
            Bitmap bitmap3 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.subject_sb3), 12, 4, 200));
            bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, stream5);
            byte[] byteArray3 = stream5.toByteArray();
            Image imagef3 = Image.getInstance(byteArray3);

            Paragraph paragraph5 = new Paragraph();
            paragraph5.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph5.add(imagef3);
            document.add(paragraph5);

            ByteArrayOutputStream stream6 = new ByteArrayOutputStream();
            Bitmap bitmap4 = Bitmap.createBitmap(textAsBitmap("               संदर्भ :- " + getMyActivity().getString(R.string.refer_sb3), 12, 4, 200));
            bitmap4.compress(Bitmap.CompressFormat.PNG, 100, stream6);
            byte[] byteArray4 = stream6.toByteArray();
            Image imagef4 = Image.getInstance(byteArray4);

            Paragraph paragraph6 = new Paragraph();
            paragraph6.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph6.add(imagef4);
            document.add(paragraph6);

            ByteArrayOutputStream stream7 = new ByteArrayOutputStream();
            Bitmap bitmap5 = Bitmap.createBitmap(textAsBitmap("                           " + getMyActivity().getString(R.string.refer_sb3_1), 12, 4, 200));
            bitmap5.compress(Bitmap.CompressFormat.PNG, 100, stream7);
            byte[] byteArray5 = stream7.toByteArray();
            Image imagef5 = Image.getInstance(byteArray5);

            Paragraph paragraph7 = new Paragraph();
            paragraph7.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph7.add(imagef5);
            document.add(paragraph7);

            ByteArrayOutputStream stream8 = new ByteArrayOutputStream();
            // The applicant line combines the name, sevarth id, designation and the buckleNo
            // suffix, for example "Name (id) (Designation) (1234 )".
            Bitmap bitmap6 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.applicant ) + " " + SharedPrefUtil.getFullUserName(getMyActivity()) + " (" + SharedPrefUtil.getSevarthId(getMyActivity()) + ")" + " (" + SharedPrefUtil.getDesignation(getMyActivity()) + ")" + buckleNo, 12, 4, 200));
            bitmap6.compress(Bitmap.CompressFormat.JPEG, 100, stream8);
            byte[] byteArray6 = stream8.toByteArray();
            Image imagef6 = Image.getInstance(byteArray6);

            Paragraph paragraph8 = new Paragraph();
            paragraph8.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph8.add(imagef6);
            document.add(paragraph8);

            ByteArrayOutputStream stream9 = new ByteArrayOutputStream();
            Bitmap bitmap7 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.nemanuk) + " " + SharedPrefUtil.getPoliceStation(getMyActivity()), 12, 4, 200));
            bitmap7.compress(Bitmap.CompressFormat.JPEG, 100, stream9);
            byte[] byteArray7 = stream9.toByteArray();
            Image imagef7 = Image.getInstance(byteArray7);

            Paragraph paragraph9 = new Paragraph();
            paragraph9.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph9.add(imagef7);
            document.add(paragraph9);

            ByteArrayOutputStream stream10 = new ByteArrayOutputStream();
            Bitmap bitmap8 = Bitmap.createBitmap(textAsBitmap(getMyActivity().getString(R.string.mahodya), 12, 4, 200));
            bitmap8.compress(Bitmap.CompressFormat.JPEG, 100, stream10);
            byte[] byteArray8 = stream10.toByteArray();
            Image imagef8 = Image.getInstance(byteArray8);

            Paragraph paragraph10 = new Paragraph();
            paragraph10.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph10.add(imagef8);
            document.add(paragraph10);

            ByteArrayOutputStream stream11 = new ByteArrayOutputStream();
            String zJoinDate;
            // A null join date prints as empty. A value normalised by getProfileData prints as
            // nine spaces.
            if (joinDt == null) {
                zJoinDate = "";
            } else {
                zJoinDate = joinDt;
            }
            // The body sentence embeds the designation twice, the join date, the child's name, edu
            // and ED_clg_name1. These are the same inputs that pdfInputs records, so submit
            // notices changes to them.
            Bitmap bitmap9 = Bitmap.createBitmap(textAsBitmap("               उपरोक्त विषयास अनुसरून विनंती अर्ज सादर करतो की, मी पोलीस दलात " + SharedPrefUtil.getDesignation(getMyActivity()) + " पदावर दिनांक " + zJoinDate + "  रोजी भरती झालेलो असुन सध्या " + SharedPrefUtil.getDesignation(getMyActivity()) + "  या पदावर कार्यरत आहे.मी पोलीस कल्याण निधीचा सदस्य असुन माझा मुलगा/मुलगी नामे  " + ED_Chld_nm.getText().toString() + "  हा/ही " + edu + " चे उच्च शिक्षण " + ED_clg_name1.getText().toString() + "  या शासनमान्य संस्था/महाविद्यालयात प्रवेश घेतला आहे.", 12, 4, 200));
            bitmap9.compress(Bitmap.CompressFormat.JPEG, 100, stream11);
            byte[] byteArray9 = stream11.toByteArray();
            Image imagef9 = Image.getInstance(byteArray9);

            Paragraph paragraph11 = new Paragraph();
            paragraph11.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            paragraph11.add(imagef9);
            document.add(paragraph11);
            document.add(Chunk.NEWLINE);
            // paragraph35 collects the numbered detail rows as images. A row is added whenever
            // getText() returns an object, even one with empty text, so the label can appear
            // alone.
            Paragraph paragraph35 = new Paragraph();
            paragraph35.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            ByteArrayOutputStream stream100 = new ByteArrayOutputStream();
            Bitmap bitmap100 = Bitmap.createBitmap(textAsBitmap("                                                                             अ.क्र.- 1", 12, 4, 200));
            bitmap100.compress(Bitmap.CompressFormat.JPEG, 100, stream100);
            byte[] byteArray100 = stream100.toByteArray();
            Image imagef100 = Image.getInstance(byteArray100);
            paragraph35.add(imagef100);
            if (ed_email.getText() != null) {
                ByteArrayOutputStream stream55 = new ByteArrayOutputStream();
                Bitmap bitmap55 = Bitmap.createBitmap(textAsBitmap("               ई-मेल आयडी                                                                                " + ed_email.getText().toString(), 12, 4, 200));
                bitmap55.compress(Bitmap.CompressFormat.JPEG, 100, stream55);
                byte[] byteArray55 = stream55.toByteArray();
                Image image55 = Image.getInstance(byteArray55);
                paragraph35.add(image55);
            }
            if (ED_Chld_nm.getText() != null) {
                ByteArrayOutputStream stream55 = new ByteArrayOutputStream();
                Bitmap bitmap55 = Bitmap.createBitmap(textAsBitmap("               नांव                                                                                " + ED_Chld_nm.getText().toString(), 12, 4, 200));
                bitmap55.compress(Bitmap.CompressFormat.JPEG, 100, stream55);
                byte[] byteArray55 = stream55.toByteArray();
                Image image55 = Image.getInstance(byteArray55);
                paragraph35.add(image55);
            }
            // The qualification row is skipped only when edu is null, which validation normally
            // prevents because it requires a picked qualification.
            if (edu != null) {
                ByteArrayOutputStream stream55 = new ByteArrayOutputStream();
                Bitmap bitmap55 = Bitmap.createBitmap(textAsBitmap("               शिक्षणाचा स्तर/वर्ष                                                         " + edu, 12, 4, 200));
                bitmap55.compress(Bitmap.CompressFormat.JPEG, 100, stream55);
                byte[] byteArray55 = stream55.toByteArray();
                Image image55 = Image.getInstance(byteArray55);
                paragraph35.add(image55);
            }
            if (ED_edu_fees.getText() != null) {
                ByteArrayOutputStream stream55 = new ByteArrayOutputStream();
                Bitmap bitmap55 = Bitmap.createBitmap(textAsBitmap("               वार्षिक फिस रुपये                                                          " + ED_edu_fees.getText().toString(), 12, 4, 200));
                bitmap55.compress(Bitmap.CompressFormat.JPEG, 100, stream55);
                byte[] byteArray55 = stream55.toByteArray();
                Image image55 = Image.getInstance(byteArray55);
                paragraph35.add(image55);
            }
            if (ED_clg_name1.getText() != null) {
                ByteArrayOutputStream stream55 = new ByteArrayOutputStream();
                Bitmap bitmap55 = Bitmap.createBitmap(textAsBitmap("               शिक्षण घेतले असलेल्या संस्थेचे/कॉलेजचे नांव         " + "\t      " + ED_clg_name1.getText().toString(), 12, 4, 200));
                bitmap55.compress(Bitmap.CompressFormat.JPEG, 100, stream55);
                byte[] byteArray55 = stream55.toByteArray();
                Image image55 = Image.getInstance(byteArray55);
                paragraph35.add(image55);
            }
            if (tv_pasing_year.getText() != null) {
                ByteArrayOutputStream stream55 = new ByteArrayOutputStream();
                Bitmap bitmap55 = Bitmap.createBitmap(textAsBitmap("               पास झाल्याचे वर्         " + "\t      " + tv_pasing_year.getText().toString(), 12, 4, 200));
                bitmap55.compress(Bitmap.CompressFormat.JPEG, 100, stream55);
                byte[] byteArray55 = stream55.toByteArray();
                Image image55 = Image.getInstance(byteArray55);
                paragraph35.add(image55);
            }
            if (ED_total_score2_SB5.getText() != null) {
                ByteArrayOutputStream stream222 = new ByteArrayOutputStream();
                Bitmap bitmap664 = Bitmap.createBitmap(textAsBitmap("               एकूण गुण                        " + ED_total_score2_SB5.getText().toString(), 12, 4, 200));
                bitmap664.compress(Bitmap.CompressFormat.PNG, 100, stream222);
                byte[] byteArray222 = stream222.toByteArray();
                Image imagef222 = Image.getInstance(byteArray222);

                paragraph35.add(imagef222);
            }

            if (ED_out_of2_SB5.getText() != null) {
                ByteArrayOutputStream stream223 = new ByteArrayOutputStream();
                Bitmap bitmap665 = Bitmap.createBitmap(textAsBitmap("               किती पैकी                        " + ED_out_of2_SB5.getText().toString(), 12, 4, 200));
                bitmap665.compress(Bitmap.CompressFormat.PNG, 100, stream223);
                byte[] byteArray223 = stream223.toByteArray();
                Image imagef223 = Image.getInstance(byteArray223);

                paragraph35.add(imagef223);
            }

            // The percentage row prints the text of ED_percent2_SB5 with its percent sign. Its
            // condition checks the out-of field, not the percentage field.
            if (ED_out_of2_SB5.getText() != null) {
                ByteArrayOutputStream stream225 = new ByteArrayOutputStream();
                Bitmap bitmap667 = Bitmap.createBitmap(textAsBitmap("               टक्केवारी                          " + ED_percent2_SB5.getText().toString(), 12, 4, 200));
                bitmap667.compress(Bitmap.CompressFormat.PNG, 100, stream225);
                byte[] byteArray225 = stream225.toByteArray();
                Image imagef225 = Image.getInstance(byteArray225);

                paragraph35.add(imagef225);
            }

            if (ED_grade.getText() != null) {
                ByteArrayOutputStream stream226 = new ByteArrayOutputStream();
                Bitmap bitmap668 = Bitmap.createBitmap(textAsBitmap("               ग्रेड                                 " + ED_grade.getText().toString(), 12, 4, 200));
                bitmap668.compress(Bitmap.CompressFormat.PNG, 100, stream226);
                byte[] byteArray226 = stream226.toByteArray();
                Image imagef226 = Image.getInstance(byteArray226);

                paragraph35.add(imagef226);
            }

            document.add(paragraph35);

            ByteArrayOutputStream stream101 = new ByteArrayOutputStream();
            Bitmap bitmap101 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.bank_name) + "                         " + ed_bank_name.getText().toString(), 12, 4, 200));
            bitmap101.compress(Bitmap.CompressFormat.JPEG, 100, stream101);
            byte[] byteArray101 = stream101.toByteArray();
            Image imagef101 = Image.getInstance(byteArray101);

            Paragraph paragraph101 = new Paragraph();
            paragraph101.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph101.add(imagef101);
            document.add(paragraph101);

            ByteArrayOutputStream stream102 = new ByteArrayOutputStream();
            Bitmap bitmap102 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.branch_name) + "                       " + ed_branch_name.getText().toString(), 12, 4, 200));
            bitmap102.compress(Bitmap.CompressFormat.JPEG, 100, stream102);
            byte[] byteArray102 = stream102.toByteArray();
            Image imagef102 = Image.getInstance(byteArray102);

            Paragraph paragraph102 = new Paragraph();
            paragraph102.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph102.add(imagef102);
            document.add(paragraph102);

            ByteArrayOutputStream stream103 = new ByteArrayOutputStream();
            Bitmap bitmap103 = Bitmap.createBitmap(textAsBitmap("               आय एफ एस सी कोड         " + ed_ifsc.getText().toString(), 12, 4, 200));
            bitmap103.compress(Bitmap.CompressFormat.JPEG, 100, stream103);
            byte[] byteArray103 = stream103.toByteArray();
            Image imagef103 = Image.getInstance(byteArray103);

            Paragraph paragraph103 = new Paragraph();
            paragraph103.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph103.add(imagef103);
            document.add(paragraph103);

            ByteArrayOutputStream stream104 = new ByteArrayOutputStream();
            Bitmap bitmap104 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.acc_no) + "                      " + ed_ac_no.getText().toString(), 12, 4, 200));
            bitmap104.compress(Bitmap.CompressFormat.JPEG, 100, stream104);
            byte[] byteArray104 = stream104.toByteArray();
            Image imagef104 = Image.getInstance(byteArray104);

            Paragraph paragraph104 = new Paragraph();
            paragraph104.setAlignment(Paragraph.ALIGN_LEFT);
            paragraph104.add(imagef104);
            document.add(paragraph104);

            document.add(Chunk.NEWLINE);
            Paragraph paragraph36 = new Paragraph();
            paragraph36.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            ByteArrayOutputStream stream36 = new ByteArrayOutputStream();
            Bitmap bitmap36 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.ByAct_SB3), 12, 4, 200));
            bitmap36.compress(Bitmap.CompressFormat.JPEG, 100, stream36);
            byte[] byteArray36 = stream36.toByteArray();
            Image imagef36 = Image.getInstance(byteArray36);
            paragraph36.add(imagef36);
            document.add(paragraph36);
            Paragraph paragraph37 = new Paragraph();
            paragraph37.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            ByteArrayOutputStream stream37 = new ByteArrayOutputStream();
            Bitmap bitmap37 = Bitmap.createBitmap(textAsBitmap("               " + getMyActivity().getString(R.string.declaration), 12, 4, 200));
            bitmap37.compress(Bitmap.CompressFormat.JPEG, 100, stream37);
            byte[] byteArray37 = stream37.toByteArray();
            Image imagef37 = Image.getInstance(byteArray37);
            paragraph37.add(imagef37);
            document.add(paragraph37);

            Paragraph paragraph38 = new Paragraph();
            paragraph38.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            ByteArrayOutputStream stream38 = new ByteArrayOutputStream();
            // Removing the last character drops the trailing comma: "a.jpg,b.pdf," prints as
            // "a.jpg,b.pdf". ValidateFields ensures at least one name is present.
            Bitmap bitmap38 = Bitmap.createBitmap(textAsBitmap("               संलग्न कागदपत्र :- " + strFileNames.substring(0, strFileNames.length() - 1), 12, 4, 200));
            bitmap38.compress(Bitmap.CompressFormat.PNG, 100, stream38);
            byte[] byteArray38 = stream38.toByteArray();
            Image imagef38 = Image.getInstance(byteArray38);
            paragraph38.add(imagef38);
            document.add(paragraph38);
            document.add(Chunk.NEWLINE);
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_RIGHT);
            ByteArrayOutputStream stream3 = new ByteArrayOutputStream();
            // The signature block is split across lines with newline characters, which
            // StaticLayout breaks on. It is drawn at size 26, larger than the body lines.
            String signName = "सेवेत सविनय," + "\n" +
                    SharedPrefUtil.getFullUserName(getMyActivity()) + "\n" +
                    SharedPrefUtil.getDesignation(getMyActivity()) + buckleNo + "\n" + mobile + "\n" +
                    SharedPrefUtil.getUserDeputedUnitName(getMyActivity()) + "\n" +
                    SharedPrefUtil.getcityname(getMyActivity());
            Bitmap bitmapp = Bitmap.createBitmap(textAsBitmap(signName, 26, 4, 200));
            bitmapp.compress(Bitmap.CompressFormat.JPEG, 100, stream3);
            byte[] byteArray3sign = stream3.toByteArray();
            Image imageg = Image.getInstance(byteArray3sign);
            imageg.setAlignment(Image.ALIGN_RIGHT);
            ByteArrayOutputStream barray = new ByteArrayOutputStream();
            Bitmap bitmapfrom = Bitmap.createBitmap(textAsBitmap(getMyActivity().getString(R.string.from) + getMyActivity().getString(R.string.police), 26, 4, 200));
            bitmapfrom.compress(Bitmap.CompressFormat.JPEG, 100, barray);
            byte barrayImg[] = barray.toByteArray();
            Image frmImg = Image.getInstance(barrayImg);
            // Two equal columns hold six cells, so three rows: the "from" image on the left and
            // the signature on the right, followed by empty cells.
            PdfPTable headingTable = new PdfPTable(2);
            headingTable.setTotalWidth(288);
            headingTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            headingTable.setWidthPercentage(100);
            headingTable.setWidths(new float[]{1, 1});
            PdfPCell cell_from = new PdfPCell();
            cell_from.setBorder(PdfPCell.NO_BORDER);
            cell_from.setPadding(0f);   //noPadding
            cell_from.addElement(frmImg);

            PdfPCell cell_fromno = new PdfPCell();
            cell_fromno.addElement(imageg);
            cell_fromno.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            cell_fromno.setBorder(PdfPCell.NO_BORDER);

            PdfPCell seTO = new PdfPCell();
            PdfPCell sestation = new PdfPCell();
            seTO.setBorder(PdfPCell.NO_BORDER);
            sestation.setBorder(PdfPCell.NO_BORDER);

            seTO.setPadding(0f);
            seTO.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);

            headingTable.addCell(cell_from);
            headingTable.addCell(cell_fromno);
            headingTable.addCell(sestation);
            headingTable.addCell(sestation);
            headingTable.addCell(seTO);
            headingTable.addCell(sestation);
            paragraph.add(headingTable);
            paragraph.trim();
            document.add(paragraph);
            // close finishes the document. Until it runs, the file at pdfFile is not a complete
            // PDF.
            document.close();

        } catch (Exception e) {
            e.printStackTrace();
            pdfFile = null;
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Draws black, bold, anti-aliased text on a white ARGB_8888 bitmap. Lines wrap at 540 px, and
     * line spacing is the normal height times 2.0 plus 2 px. The bitmap is exactly 540 px wide and
     * as tall as the wrapped layout, so a longer string yields a taller image.
     */
    public Bitmap textAsBitmap(String text, float textSize, float textSize2, int width) {

        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(20);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        float ascent = paint.ascent();


        StaticLayout mTextLayout = new StaticLayout(text, 0, text.length(), paint, 540,
                Layout.Alignment.ALIGN_NORMAL, 2.0f, 2.0f, false);


        Bitmap bitmap = Bitmap.createBitmap(mTextLayout.getWidth(),
                mTextLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 5, 5, null);
        mTextLayout.draw(canvas);


        return bitmap;
    }

    /**
     * Shows a progress dialog, runs generatePdfSend off the main thread, and then enables or
     * disables submit depending on whether pdfFile survived.
     */
    private class GeneratePDF extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getMyActivity(), getString(R.string.generating_pdf), getString(R.string.please_wait));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // A failed generation leaves submit disabled with its orange background, even if an
            // earlier PDF had enabled it.
            if (pdfFile == null) {
                bt_li_submit_SB3.setEnabled(false);
                bt_li_submit_SB3.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            bt_li_submit_SB3.setEnabled(true);
            bt_li_submit_SB3.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
            builder.setMessage(R.string.pdf_generated_do_you_want_to_open);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The PDF is shared through the FileProvider whose authority is the package
                    // name, with read permission granted to the chosen viewer.
                    intent.setDataAndType(FileProvider.getUriForFile(getMyActivity(), getMyActivity().getPackageName(), pdfFile), "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent intent1 = Intent.createChooser(intent, "Open File");
                    try {
                        // Request code 100 matches no branch in onActivityResult, so returning
                        // from the viewer changes nothing here.
                        SB3.this.startActivityForResult(intent1, 100);
                        dialog.dismiss();
                    } catch (ActivityNotFoundException e) {
                        dialog.dismiss();
                        Toast.makeText(getMyActivity(), R.string.pdf_reader_is_not_found_please_install_and_try, Toast.LENGTH_LONG).show();
                    }
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            android.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            SB3.this.generatePdfSend();
            return null;
        }
    }

    /**
     * Holds the comma-terminated attachment names built on the PDF click. generatePdfSend prints
     * it without the final comma.
     */
    private String strFileNames;
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
