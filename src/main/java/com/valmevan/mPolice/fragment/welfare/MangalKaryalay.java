/*
 * Runs a welfare application form: it pre-fills the employee's profile from SharedPrefUtil,
 * gathers a program name, date and time range, a person's name and relation, contact details and
 * attachments, renders an application letter to PDF, and posts the form, PDF and attachments as
 * base64 to a web service. Camera, gallery and document picks are copied into app storage and
 * added to attachedFileList, which FileViewModel also holds so a recreated view gets them back.
 * validateFields must run before PDF generation and submission, because it snapshots the inputs
 * both read. Submission is refused unless those inputs still match the PDF.
 */
package com.valmevan.mPolice.fragment.welfare;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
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
import com.google.android.material.textfield.TextInputEditText;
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
import com.valmevan.mPolice.adapters.LeaveFormDocAdapter;
import com.valmevan.mPolice.adapters.SpinnerAdapter;
import com.valmevan.mPolice.models.AttachedFileModule;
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
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
 * Implements View.OnClickListener so that one onClick switch handles the attachment, submit, PDF,
 * help, date and time views registered in initView.
 */
public class MangalKaryalay extends Fragment implements View.OnClickListener{

    /**
     * Request code for gallery picks. It is used both by the permission-granted path in
     * onRequestPermissionsResult (ACTION_PICK) and by the direct ACTION_GET_CONTENT path in
     * showMenu, and onActivityResult hands both results to AsyncTaskAttachFile.
     */
    private static int REQUEST_GALLERY_PHOTO = 20201;
    /**
     * The three permission request codes are passed to requestPermissions from showMenu.
     * onRequestPermissionsResult switches on them to resume the camera, gallery or document action
     * once the first requested permission is granted.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 11;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 21;
    private static final int DOCUMENT_PERMISSION_REQUEST_CODE = 31;
    /**
     * Result code for the camera capture intent. The photo is written to temp.jpg through
     * EXTRA_OUTPUT, so onActivityResult reads that file and never the intent data.
     */
    private static final int CAMERA_CAPTURE = 103;
    /**
     * START_DATE and END_DATE tell selectDatePicker which field to fill, and StartTime and EndTime
     * do the same for selectTimePicker. Both pairs use 0 and 1, so each pair only makes sense as
     * switch labels inside its own picker.
     */
    private final int START_DATE = 0;
    private final int END_DATE = 1;
    private final int StartTime = 0;
    private final int EndTime = 1;
    private TextViewVerdana tv_ek_attachment;
    /**
     * Read-only profile fields that setData fills from SharedPrefUtil; the user never types into
     * them.
     */
    private TextViewVerdana et_name,et_desg,et_subunit,et_unit,et_buckle_no,et_sevarth_no;
    /**
     * Input fields: dates and times are filled only by the pickers in onClick, while program,
     * mobile, alternate mobile and email are typed.
     */
    private EditTextVerdana et_start_dt,et_end_dt,et_stime,et_etime,et_mobile,et_mobile2,et_program,et_email;
    private CheckBox cb_agree;
    RadioButton rdoMale,rdoFemale;
    /**
     * Relation field that opens the setSpinner dialog when tapped; its text is the chosen relation
     * name.
     */
    private TextInputEditText sp_relation;
    private EditTextVerdana  edt_childName;
    private Button bt_ek_submit,bt_ek_createPdf,bt_ek_attachment,bt_help;
    /**
     * Sent as accept_flag in submitForm; assigned once in setData.
     */
    private int acceptFlag;
    /**
     * Snapshots of the typed inputs, written by validateFields and read by pdfInputs,
     * generatePdfSend and submitForm. strRelation is set only by the relation dialog and stays
     * null until a relation is picked, while buckleNo and mobile are prepared in initView.
     */
    private String strProgram,strSdate,strEdt,strFtime,strTtime,strMobile, strEmail,buckleNo,mobile,strRelation;
    private String transactionId;
    /**
     * Display names for the help dialog, kept at the same indexes as help_pdf_list so a clicked
     * position picks the matching document.
     */
    private ArrayList<String>help_show_list;
    /**
     * Date in yyyy-MM-dd set by getCurrentDate and sent as app_date. It is refreshed every time
     * getCurrentDate runs, which includes PDF generation.
     */
    private String application_date;
    private static final int REQUEST_TAKE_PHOTO = 111;
    private String picturePath;
    /**
     * filepath is the temp.jpg the camera writes into; onActivityResult decodes it and saves a
     * renamed copy.
     */
    private File mPhotoFile,filepath;
    /**
     * Base64 of the most recently attached file; each attach path builds its AttachedFileModule
     * from it right after encoding.
     */
    private String attachment_base64;
    /**
     * Adapter over attachedFileList. Each attach path calls notifyDataSetChanged on it after
     * adding, and the delete action calls it after removing.
     */
    private LeaveFormDocAdapter fileListAdapter;
    private String reference;
    /**
     * Attachments in the order added. Each entry carries its name, base64 content and local path.
     * The attachment button opens the menu only while fewer than five are attached, and the
     * adapter, FileViewModel, pdfInputs and submitForm all read this one list.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    private RecyclerView rv_eklavya_file_list;
    /**
     * Comma-joined attachment names rebuilt on each PDF request. strFileNames holds the result,
     * which ends in a comma that generatePdfSend strips.
     */
    private StringBuilder sb_file;
    /**
     * _strMainPath is the folder for the camera's temp.jpg when the camera is launched after a
     * permission grant.
     */
    private String strFileNames,_strMainPath;
    /**
     * Set by AsyncTaskAttachFile.doInBackground and read in its onPostExecute. Null there means
     * the picked item could not be named or copied.
     */
    private File attachedFile;
    /**
     * Written by generatePdfSend and reset to null when generation fails. A non-null value enables
     * submit in onResume and GeneratePDF.onPostExecute, and submitForm reads its bytes.
     */
    private File pdfFile;
    /**
     * pdfName is the generated file name sent as pdfname; pdfbase64 is the encoded PDF built
     * inside getParams.
     */
    private String pdfName,pdfbase64;
    /**
     * Output of pdfInputs captured when the PDF was requested. Submit refuses to proceed unless
     * the current pdfInputs equals it.
     */
    private String pdfSource;
    /**
     * Activity-scoped so the attachment list outlives a recreation of this fragment's view;
     * onDestroy clears it.
     */
    FileViewModel fileViewModel;
    /**
     * Relation choices built in initView. The setSpinner dialog updates each entry's selected
     * flag.
     */
    ArrayList<Relation> relationListNew;
    /**
     * Request code for the document chooser started by showFileChooser.
     */
    private static final int REQUEST_DOC = 2222;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to requireActivity makes every fragment of the same activity that asks for
        // FileViewModel share this instance.
        fileViewModel = new ViewModelProvider(requireActivity()).get(FileViewModel.class);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_mangal_karyalay);
        // Base folder for temp.jpg. Above Android 10 it switches to the app's external files
        // directory, the same choice showMenu makes for the direct camera path.
        _strMainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            _strMainPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }
        // The value passed in the "refer" argument is shown in tv_reference_mk, or blank when
        // empty.
        reference = getArguments().getString("refer");
        TextViewVerdana tv_reference_mk = view.findViewById(R.id.tv_reference_mk);
        if (AppUtils.isEmpty(reference))
            reference = "";
        tv_reference_mk.setText(reference);
        // initView must run before the ViewModel check below because it creates attachedFileList
        // and the view references. A stored list then replaces the empty one created there.
        initView(view);
        if(fileViewModel.getFilesLiveData().getValue()!=null){
            attachedFileList = new ArrayList<>();
            attachedFileList = (ArrayList<AttachedFileModule>) fileViewModel.getFilesLiveData().getValue();
            setAdapter();
        }
        // The relation field is not focusable, so a tap opens the selection dialog and no keyboard
        // appears.
        sp_relation.setFocusable(false);
        sp_relation.setClickable(true);
        sp_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when relation entries exist; initView always adds nine, so
                // in practice every tap opens it.
                if (relationListNew != null && relationListNew.size() > 0) {
                    setSpinner(relationListNew);
                }
            }
        });
        // setData fills the profile fields, getCurrentDate sets application_date, and setAdapter
        // binds whichever attachedFileList is current to the RecyclerView.
        setData();
        getCurrentDate();
        setAdapter();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing here means attachments persist only while this fragment instance exists, not
        // into one opened later.
        fileViewModel.clearData();
    }

    /**
     * Builds a new adapter over attachedFileList on each call. The adapter's callback passes an
     * action name, "open" or "delete", with the item position, and both actions ask for
     * confirmation first.
     */
    private void setAdapter() {
        fileListAdapter = new LeaveFormDocAdapter(getMyActivity(), attachedFileList, new LeaveFormDocAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String actionName) {
                if (actionName.equals("open")) {
                    AlertDialog alertDialog1 = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog1.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog1.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the entry's local copy, the path stored when the file
                                    // was attached, through FileOpen.
                                    File file = new File(attachedFileList.get(position).getFilePath());
                                    FileOpen.openFile(getMyActivity(), file);
                                    dialog.dismiss();
                                }
                            });
                    alertDialog1.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog1.show();

                } else if (actionName.equals("delete")) {
                    AlertDialog alertDialog1 = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog1.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                    alertDialog1.setButton(AlertDialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes by the position captured when the item was clicked,
                                    // then recomputes the counter label and list visibility from
                                    // the new size. For example, removing one of two entries
                                    // leaves "File Attached : 1" in green, and removing the last
                                    // restores the plain attachment label and hides the list.
                                    attachedFileList.remove(position);
                                    fileListAdapter.notifyDataSetChanged();
                                    if (attachedFileList.size() < 1) {
                                        tv_ek_attachment.setText(R.string.attachment);
                                        rv_eklavya_file_list.setVisibility(View.GONE);
                                        tv_ek_attachment.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.black));
                                    } else {
                                        if (attachedFileList.size() > 0) {
                                            rv_eklavya_file_list.setVisibility(View.VISIBLE);
                                            tv_ek_attachment.setText("File Attached : " + attachedFileList.size());
                                            tv_ek_attachment.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                                        }
                                    }
                                    Log.v("list", attachedFileList.toString() + attachedFileList.size());
                                    dialog.dismiss();
                                }
                            });
                    alertDialog1.setButton(AlertDialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog1.show();
                }
            }
        });
        rv_eklavya_file_list.setAdapter(fileListAdapter);
    }

    /**
     * Every UI call goes through this cast. It returns null once the fragment is detached, which
     * the Volley error listener checks before showing a toast.
     */
    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }

    /**
     * Closes and logs any IOException. A null argument is ignored, so callers can pass streams
     * whose opening failed.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fingerprint of everything editable that the PDF prints: the eight typed values, each
     * followed by a newline, then each attachment name. Null values append as "null". onClick
     * stores it as pdfSource at generation and compares it again at submit, so changing the
     * to-time or adding a file after generating forces a new PDF.
     */
    private String pdfInputs() {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{strProgram, strSdate, strEdt, strFtime, strTtime, strEmail, edt_childName.getText().toString(), strMobile}) {
            sb.append(s).append('\n');
        }
        for (AttachedFileModule f : attachedFileList) {
            sb.append(f.getFileName()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Binds views, creates fresh lists, registers this fragment as click listener, pre-checks the
     * agreement box, disables submit until a PDF exists, and loads nine fixed relation entries
     * with ids 0 to 8.
     */
    public void initView(View view)
    {
        sb_file = new StringBuilder();
        attachedFileList = new ArrayList<>();
        help_pdf_list=new ArrayList<>();
        relationListNew = new ArrayList<>(1);
        help_show_list = new ArrayList<>();
        et_name = view.findViewById(R.id.et_name);
        sp_relation = view.findViewById(R.id.sp_relation);
        rdoMale = view.findViewById(R.id.rdoMale);
        rdoFemale = view.findViewById(R.id.rdoFemale);
        et_desg = view.findViewById(R.id.et_desg);
        et_buckle_no = view.findViewById(R.id.et_buckle_no);
        et_unit = view.findViewById(R.id.et_unit);
        et_sevarth_no = view.findViewById(R.id.et_sevarth_no);
        et_subunit = view.findViewById(R.id.et_subunit);

        et_start_dt = view.findViewById(R.id.et_start_dt);
        et_end_dt = view.findViewById(R.id.et_end_dt);
        et_stime = view.findViewById(R.id.et_stime);
        et_etime = view.findViewById(R.id.et_etime);
        et_program = view.findViewById(R.id.et_program);
        et_mobile = view.findViewById(R.id.et_mobile);
        et_mobile2 = view.findViewById(R.id.et_mobile2);
        et_email = view.findViewById(R.id.et_email);

        cb_agree = view.findViewById(R.id.cb_agree);
        cb_agree.setChecked(true);

        bt_ek_submit = view.findViewById(R.id.bt_ek_submit);
        bt_ek_submit.setOnClickListener(this);
        bt_ek_submit.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
        // Submit starts disabled. GeneratePDF.onPostExecute or onResume enable it once pdfFile is
        // set.
        bt_ek_submit.setEnabled(false);
        bt_ek_createPdf = view.findViewById(R.id.bt_ek_createPdf);
        bt_ek_createPdf.setOnClickListener(this);

        bt_ek_attachment = view.findViewById(R.id.bt_ek_attachment);
        bt_ek_attachment.setOnClickListener(this);
        tv_ek_attachment = view.findViewById(R.id.tv_ek_attachment);
        rv_eklavya_file_list = view.findViewById(R.id.rv_eklavya_file_list);
        bt_help=view.findViewById(R.id.bt_help_eklavya);
        edt_childName = view.findViewById(R.id.edt_childName);
        bt_help.setOnClickListener(this);
        et_start_dt.setOnClickListener(this);
        et_end_dt.setOnClickListener(this);
        et_etime.setOnClickListener(this);
        et_stime.setOnClickListener(this);
        // Ids follow list order, so each entry's id equals its position in relationListNew.
        relationListNew.add(new Relation(0, "पती", false));
        relationListNew.add(new Relation(1, "पत्नी", false));
        relationListNew.add(new Relation(2, "मुलगा", false));
        relationListNew.add(new Relation(3, "मुलगी", false));
        relationListNew.add(new Relation(4, "आई", false));
        relationListNew.add(new Relation(5, "वडील", false));
        relationListNew.add(new Relation(6, "सासू", false));
        relationListNew.add(new Relation(7, "सासरे", false));
        relationListNew.add(new Relation(8, "स्वतः", false));
        // buckleNo is preformatted as " (value )" to append after the designation in the PDF.
        // generatePdfSend blanks it when the stored value was the text null.
        if (SharedPrefUtil.getBuckleNo(getMyActivity()) != null && !SharedPrefUtil.getBuckleNo(getMyActivity()).isEmpty())
            buckleNo = " ("+SharedPrefUtil.getBuckleNo(getMyActivity())+" )";
        else
            buckleNo = "";
        // mobile is the stored phone used in the PDF signature block, empty when nothing is
        // stored.
        if(SharedPrefUtil.getPhone(getMyActivity())!=null && !SharedPrefUtil.getPhone(getMyActivity()).isEmpty())
            mobile=SharedPrefUtil.getPhone(getMyActivity());
        else
            mobile="";
    }

    /**
     * Formats today as yyyy-MM-dd into application_date for the server, and returns the same day
     * converted to dd-MM-yyyy for the PDF's date header.
     */
    public String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
        application_date = sdf.format(calendar.getTime());
        return AppUtils.convertDateyyyymmddToddmmyyyy(application_date);
    }

    /**
     * Shows a single-choice list over a copy of caselist. Because the copy keeps its order,
     * adapter position i matches relationListNew index i in the OK handler.
     */
    private void setSpinner(final ArrayList<Relation> caselist)
    {
        final ArrayList<Relation> allcaseList = new ArrayList<>(caselist);
        android.app.AlertDialog.Builder builder= new android.app.AlertDialog.Builder(getActivity());
        // The dialog reuses the custom_education layout, and the search field's text is
        // overwritten with a fixed prompt.
        View mview=getLayoutInflater().inflate(R.layout.custom_education,null);
        TextView editText=mview.findViewById(R.id.editTextSearch);
        final ListView listView=mview.findViewById(R.id.listView);
        editText.setText("नाते निवडा");
        // getView is overridden so each row shows the Relation's name instead of its toString.
        ArrayAdapter<Relation> adapter =  new  ArrayAdapter<Relation>(getActivity(), android.R.layout.simple_list_item_single_choice, allcaseList)  {
            @Override
            public  View getView ( int  position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super .getView(position, convertView, parent);
                textView.setText(getItem(position).getName());
                return  textView;
            }
        };
        listView.setAdapter(adapter);
        // CHOICE_MODE_SINGLE lets isItemChecked report at most one checked row when OK is pressed.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        builder.setView(mview);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Each entry's selected flag mirrors its row's check state, and the checked one,
                // if any, fills the field and strRelation. Pressing OK with nothing checked clears
                // every flag but leaves the previous text and strRelation unchanged.
                for(int i =0;i<relationListNew.size();i++)
                {
                    boolean value = listView.isItemChecked(i);
                    relationListNew.get(i).setSelected(value);
                    if (value)
                    {
                        sp_relation.setText(relationListNew.get(i).getName() + "");
                        strRelation = relationListNew.get(i).getName();
                    }
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is built fresh each time with no row pre-checked, even if a relation was
        // chosen before.
        android.app.AlertDialog dialog=builder.create();
        dialog.show();

    }

    /**
     * Copies profile values from SharedPrefUtil into the display fields; a missing buckle number
     * shows the NA string.
     */
    public void setData()
    {
        // acceptFlag is read once, right after initView has checked the box, and nothing else writes it,
        // so accept_flag is sent as 1. Unchecking the box blocks submit and PDF creation in
        // onClick instead.
        if(cb_agree.isChecked())
            acceptFlag=1;
        else
            acceptFlag=0;
        et_name.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
        et_desg.setText(SharedPrefUtil.getDesignation(getMyActivity()));
        String buckle_no = SharedPrefUtil.getBuckleNo(getMyActivity());
        et_buckle_no.setText(buckle_no == null || buckle_no.isEmpty() ? getString(R.string.NA) : buckle_no);
        et_subunit.setText(SharedPrefUtil.getPoliceStation(getMyActivity()));
        et_unit.setText(SharedPrefUtil.getcityname(getMyActivity()));
        et_sevarth_no.setText(SharedPrefUtil.getSevarthId(getMyActivity()));
        // Email is filled only when a stored value exists, is non-empty and is not the literal
        // text null; otherwise the user must type one, since validateFields rejects an empty
        // email.
        if(SharedPrefUtil.getUserEmail(getMyActivity()) !=null
                && !SharedPrefUtil.getUserEmail(getMyActivity()).isEmpty()
                && !SharedPrefUtil.getUserEmail(getMyActivity()).equalsIgnoreCase("null"))
            et_email.setText(SharedPrefUtil.getUserEmail(getMyActivity()).trim());

        // The stored phone pre-fills the alternate mobile field, which validateFields requires and
        // submitForm sends as alternate_contact.
        et_mobile.setText(SharedPrefUtil.getPhone(getMyActivity()));
    }

    /**
     * Dispatches clicks by view id to attachment, submit, PDF generation, help, and the date and
     * time pickers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.bt_ek_attachment:
                // Opens the attachment menu while fewer than five files are attached, so the list
                // can reach five. At five, a non-cancelable alert is shown instead.
                if (attachedFileList.size() < 5)
                    showMenu();
                else {
                    android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(getMyActivity());
                    builder1.setMessage(R.string.you_can_not_attach_more_than_five_file);
                    builder1.setCancelable(false);
                    builder1.setPositiveButton(R.string.ok,
                            (dialog, id) -> dialog.dismiss());
                    android.app.AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
                break;
            case R.id.bt_ek_submit:
                // Submit passes four gates in order: network, validateFields, the agreement box,
                // then the PDF freshness check. validateFields shows its own toast on failure; the
                // others show theirs here.
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    if (validateFields() == 1) {
                        if (cb_agree.isChecked()) {
                            // validateFields has just refreshed the snapshot fields, so pdfInputs
                            // reflects the form as it is now. pdfSource is null before any
                            // generation, which also fails this check.
                            if (!pdfInputs().equals(pdfSource)) {
                                Toast.makeText(getMyActivity(), "Please generate the PDF again.", Toast.LENGTH_LONG).show();
                                break;
                            }
                            // submitForm reads pdfFile, which exists because submit stays disabled
                            // until a PDF has been generated.
                            submitForm();
                        }
                        else
                        {
                            Toast.makeText(getActivity(),R.string.please_accept_term_and_conditions,Toast.LENGTH_LONG).show();
                        }
                    }
                } else
                    Toast.makeText(getActivity(), R.string.please_check_internet_connection,Toast.LENGTH_LONG).show();
                break;
            case R.id.bt_ek_createPdf:
                if (validateFields() == 1) {
                    if (cb_agree.isChecked()) {
                        // The name list is rebuilt from scratch. For attachments a.jpg and b.pdf,
                        // strFileNames becomes "a.jpg,b.pdf,".
                        sb_file.setLength(0);
                        for (AttachedFileModule s : attachedFileList) {
                            String fileNm = s.getFileName();
                            sb_file.append(fileNm).append(",");
                        }

                        strFileNames = sb_file.toString();
                        // The snapshot is taken on the UI thread before GeneratePDF starts, from
                        // the same values the PDF is built from.
                        pdfSource = pdfInputs();
                        new GeneratePDF().execute();
                    }
                    else
                    {
                        Toast.makeText(getActivity(),R.string.please_accept_term_and_conditions,Toast.LENGTH_LONG).show();
                    }

                }
                break;
            case R.id.bt_help_eklavya:
                // Both help lists are cleared first so repeated taps do not append duplicates and
                // the two lists stay index-aligned.
                help_show_list.clear();
                help_pdf_list.clear();
                final HashMap<String, String> help = new LinkedHashMap<>(1);
                // const_id sb_13 is the same form id that submitForm sends as app_form_id.
                help.put("const_id", "sb_13");
                CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_welfare_policy.php", help,
                        new VolleyResponseListener<HelpPdf>() {
                            @Override
                            public void onResponse(HelpPdf[] objList, String message) {
                                // An empty array or a null first element shows the
                                // data-not-available toast instead of the list.
                                if (objList.length > 0 && objList[0] != null) {
                                    for (HelpPdf obj : objList) {
                                        help_pdf_list.add(obj);
                                        help_show_list.add(obj.getDocument_name());
                                    }
                                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
                                    LayoutInflater inflater = getMyActivity().getLayoutInflater();
                                    View alertLayout = inflater.inflate(R.layout.custom, null);
                                    alertDialog.setView(alertLayout);
                                    // The dialog title is the message returned with the response.
                                    alertDialog.setTitle(message);
                                    ListView help_list = alertLayout.findViewById(R.id.listView1);
                                    help_list.setAdapter(new SpinnerAdapter(getMyActivity(), help_show_list));
                                    help_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            alertDialog.dismiss();
                                            HelpPdf obj = help_pdf_list.get(position);
                                            try {
                                                // Spaces in the document link are percent-encoded,
                                                // so "a b.pdf" becomes "a%20b.pdf", before the full
                                                // address is stored for HelpInfo to read.
                                                String url = "https://portal.example/frontend/web/" + obj.getDocument_link().replaceAll(" ", "%20");
                                                SharedPrefUtil.sethelpurl(getMyActivity(), url);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            HelpInfo helpinfo = new HelpInfo();
                                            // HelpInfo replaces the parent_view container and is
                                            // added to the back stack, so back returns to this
                                            // form.
                                            getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, helpinfo).addToBackStack(null).commit();
                                        }
                                    });
                                    alertDialog.show();
                                }
                                else {
                                    Toast.makeText(getMyActivity(), getMyActivity().getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override
                            public void onError(String message) {
                                // Service errors show the returned message as a long toast.
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            }
                        }, HelpPdf[].class);
                break;
            case R.id.et_end_dt:
                // Date pickers open without preconditions. selectDatePicker limits the earliest
                // selectable day.
                selectDatePicker(getMyActivity(), END_DATE);
                break;
            case R.id.et_etime:
                // Times can be picked only after both dates are set, because the time check
                // depends on whether the range is a single day.
                if(!et_end_dt.getText().toString().isEmpty() && !et_start_dt.getText().toString().isEmpty())
                    selectTimePicker(getMyActivity(), EndTime);
                else
                    Toast.makeText(getMyActivity(),"कृपया दिनांक पासून आणी दिनांक पर्यंत निवडा ",Toast.LENGTH_SHORT).show();
                break;
            case R.id.et_start_dt:
                selectDatePicker(getMyActivity(), START_DATE);
                break;
            case R.id.et_stime:
                if(!et_end_dt.getText().toString().isEmpty() && !et_start_dt.getText().toString().isEmpty())
                    selectTimePicker(getMyActivity(), StartTime);
                else
                    Toast.makeText(getMyActivity(),"कृपया दिनांक पासून आणी दिनांक पर्यंत निवडा ",Toast.LENGTH_SHORT).show();
                break;
        }
    }
    /**
     * Posts the validated form. A progress dialog covers the request, and every outcome dismisses
     * it.
     */
    private void submitForm() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/welfare_vehicle_for_program.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("mPolice_LOG" + response);
                        MyCustomProgressDialog.dismissDialog(getMyActivity());

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // success and message are read as strings. "1" means accepted:
                            // data.transaction_id is shown in a non-cancelable dialog whose OK
                            // leaves the screen through onBackPressed. Any other value shows the
                            // server message, and a JSON error shows the generic message.
                            String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");
                            Log.v("Message", message);
                            if (success.equalsIgnoreCase("1")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                transactionId = jsonObject1.optString("transaction_id");
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
                                builder.setMessage(getString(R.string.form_submitted_successfully)  + getString(R.string.your_transaction_id_is) + "  " + transactionId);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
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
                            MyCustomProgressDialog.dismissDialog(getMyActivity());
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                // The activity may be gone by the time the error arrives; no toast is attempted
                // then.
                if (getMyActivity() == null) return;
                Toast.makeText(getMyActivity(), error.getMessage() != null ? error.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params1 = new LinkedHashMap<>(1);
                params1.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                params1.put("app_form_id", "sb_13");
                // app_date is the yyyy-MM-dd value from the latest getCurrentDate call, which PDF
                // generation also refreshes.
                params1.put("app_date", application_date);
                params1.put("program_name", strProgram);
                params1.put("from_time", strFtime);
                params1.put("to_time", strTtime);
                params1.put("preson_name", edt_childName.getText().toString().trim());
                params1.put("accept_flag", String.valueOf(acceptFlag));
                params1.put("relation", strRelation);
                // Alternate contact falls back to the NA string when empty.
                if (!strMobile.isEmpty()) {
                    params1.put("alternate_contact", strMobile);
                } else {
                    params1.put("alternate_contact", getString(R.string.NA));
                }
                // Dates sit on screen as dd-MM-yyyy and are converted to yyyy-MM-dd for the
                // server; a null date sends an empty string.
                if(strSdate!=null)
                    params1.put("from_date", AppUtils.convertDateddmmyyyyTOyyyymmdd(strSdate));
                else
                    params1.put("from_date", "");
                if(strEdt!=null)
                    params1.put("to_date", AppUtils.convertDateddmmyyyyTOyyyymmdd(strEdt));
                else
                    params1.put("to_date", "");
                params1.put("email", strEmail);
                FileInputStream fileInputStreamReader = null;
                try {
                    fileInputStreamReader = new FileInputStream(pdfFile.getAbsoluteFile());
                    pdfName = pdfFile.getName();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The buffer is sized from pdfFile.length() and filled by a single read. The bytes
                // are then base64-encoded with Base64.DEFAULT, which wraps the output in lines.
                byte[] bytes = new byte[(int) pdfFile.length()];
                try {
                    fileInputStreamReader.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(fileInputStreamReader);
                }
                pdfbase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                params1.put("pdfname", pdfName);
                params1.put("pdfbase64", pdfbase64);
                // Each attachment becomes an object with attachment (the file name) and base64
                // keys. The array is sent as one JSON string in welfare_array, e.g.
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
                params1.put("welfare_array", String.valueOf(jsonArray));
                System.out.println("mPolice_LOG" + "https://portal.example/hrms_webservices/twenty_ten/welfare_vehicle_for_program.php" + "?" + params1.toString());
                return params1;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Inside this method flag is the picker kind (START_DATE 0 or END_DATE 1).
     */
    private void selectDatePicker(Context context, final int flag) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // The dialog opens on today's date whichever field is being set.
        int mYear, mMonth, mDay;
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // cal keeps the current time of day; only year, month and day are replaced
                        // before formatting as dd-MM-yyyy.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, monthOfYear);
                        cal.set(Calendar.DATE, dayOfMonth);
                        switch (flag)
                        {
                            case START_DATE:
                                et_start_dt.setText(AppUtils.formatDateForDisplay(cal.getTime(), "dd-MM-yyyy"));
                                if(!et_start_dt.getText().toString().isEmpty() && !et_start_dt.getText().toString().equals("")) {
                                    if (!et_end_dt.getText().toString().isEmpty() && !et_end_dt.getText().toString().equals("")) {
                                        // calculateDays counts both ends, so equal dates give 1
                                        // and an end before the start gives 0 or less, which
                                        // raises the alert that clears both dates. For a
                                        // single-day range, any times already chosen are rechecked
                                        // with calculateTimeDiff.
                                        if (calculateDays(et_start_dt.getText().toString().trim(), et_end_dt.getText().toString().trim()) <= 0) {
                                            CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date), 1);
                                        } else {
                                            if (calculateDays(et_start_dt.getText().toString().trim(), et_end_dt.getText().toString().trim()) <= 1) {
                                                if (!et_stime.getText().toString().isEmpty() && !et_etime.getText().toString().isEmpty()) {
                                                    try {
                                                        calculateTimeDiff(et_stime.getText().toString(), et_etime.getText().toString());
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    else
                                        Toast.makeText(getActivity(), R.string.please_select_to_date, Toast.LENGTH_SHORT).show();
                                }
                                else
                                    Toast.makeText(getActivity(),  R.string.please_select_from_date, Toast.LENGTH_SHORT).show();
                                break;

                            case END_DATE:
                                // Once the end field is set, the END_DATE branch runs the same
                                // checks as START_DATE.
                                et_end_dt.setText(AppUtils.formatDateForDisplay(cal.getTime(), "dd-MM-yyyy"));
                                et_end_dt.setText(AppUtils.formatDateForDisplay(cal.getTime(), "dd-MM-yyyy"));
                                if(!et_start_dt.getText().toString().isEmpty() && !et_start_dt.getText().toString().equals("")) {
                                    if (!et_end_dt.getText().toString().isEmpty() && !et_end_dt.getText().toString().equals("")) {
                                        if (calculateDays(et_start_dt.getText().toString().trim(), et_end_dt.getText().toString().trim()) <= 0) {
                                            CreateAlert(getMyActivity().getString(R.string.to_date_should_be_greater_than_from_date), 1);
                                        } else {
                                            if (calculateDays(et_start_dt.getText().toString().trim(), et_end_dt.getText().toString().trim()) <= 1) {
                                                if (!et_stime.getText().toString().isEmpty() && !et_etime.getText().toString().isEmpty()) {
                                                    try {
                                                        calculateTimeDiff(et_stime.getText().toString(), et_etime.getText().toString());
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    else
                                        Toast.makeText(getActivity(), R.string.please_select_to_date, Toast.LENGTH_SHORT).show();
                                }
                                else
                                    Toast.makeText(getActivity(),  R.string.please_select_from_date, Toast.LENGTH_SHORT).show();

                                break;
                        }
                    }
                }, mYear, mMonth, mDay);
        // For the start-date picker the earliest day offered is today. For the end-date picker it
        // is the start date already entered, or today when that text does not parse.
        if(flag == START_DATE) {
            try{
                datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            try{
                // The start text is parsed as dd-MM-yyyy to become the end picker's minimum.
                Date date = AppUtils.toDate(et_start_dt.getText().toString().trim(), "dd-MM-yyyy");
                if(date!=null)
                    datePickerDialog.getDatePicker().setMinDate(date.getTime());
                else
                    datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The dialog shows after its minimum date is set, so disallowed days are already greyed
        // out.
        datePickerDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart(); // Always call the superclass first
        super.onStart();
        checkAndRequestPermissions();
    }

    /**
     * Builds the list of storage, location and camera permissions not yet granted, and requests
     * them in one prompt each time the fragment starts.
     */
    private void checkAndRequestPermissions() {
        final String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA
        };
        List<String> listPermissionsNeeded = new ArrayList<String>();

        final int len = permissions.length;
        String permission = "";
        for (int i = 0; i < len; i++) {
            permission = permissions[i];
            if (ContextCompat.checkSelfPermission(
                    getMyActivity(),
                    permission) != PackageManager.PERMISSION_GRANTED) {

                listPermissionsNeeded.add(permission);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Request code 1 matches none of the cases in onRequestPermissionsResult, so this
            // prompt triggers no follow-up action in this fragment.
            ActivityCompat.requestPermissions(
                    getMyActivity(),
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only grantResults[0] is checked. That is the first permission in each request: CAMERA
        // for the camera request and READ_EXTERNAL_STORAGE for gallery and documents.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // The camera writes to temp.jpg under _strMainPath, exposed through
                        // FileProvider with the package name as authority. onActivityResult
                        // decodes this same filepath.
                        filepath = new File(_strMainPath + "/temp.jpg");
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri photoURI = FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(
                                getContext(),
                                "No activity found to open this attachment.",
                                Toast.LENGTH_LONG
                        ).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getMyActivity(), R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                return;
            }

            case GALLERY_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a grant, the gallery uses ACTION_PICK on MediaStore images; the direct
                    // path in showMenu uses ACTION_GET_CONTENT instead.
                    Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent2, REQUEST_GALLERY_PHOTO);
                } else {
                    Toast.makeText(getMyActivity(), R.string.gallery_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                return;
            }

            case DOCUMENT_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A granted storage permission continues straight to the document chooser.
                    showFileChooser();
                } else {
                    Toast.makeText(getMyActivity(), R.string.document_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Parses both dd-MM-yyyy strings and returns the inclusive day count as a float: the
     * millisecond difference is divided by 86,400,000 with long division, then 1 is added. The
     * same date twice gives 0 + 1 = 1, an end two days later gives 3, and an end one day earlier
     * gives 0. An unparsable date returns -1.
     */
    public float calculateDays(String fromDate, String toDate)
    {
        float result = -1.0f;
        try {

            Date date1 = new  SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale()).parse(fromDate);
            Date date2 = new  SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale()).parse(toDate);
            float difference = (date2.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000);
            result = difference + 1.0f;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Non-cancelable alert whose OK clears inputs according to flag: 1 empties both dates, 0
     * empties the end time, and any other value only dismisses.
     */
    private void CreateAlert(String message, final int flag)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
        builder.setCancelable(false);
        builder.setTitle(R.string.alert);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
                if (flag == 1) {
                    et_end_dt.setText("");
                    et_start_dt.setText("");
                } else if (flag == 0) {
                    et_etime.setText("");
                }
                dialog.dismiss();
            }});
        android.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Opens a 24-hour picker at the current time and writes the choice as HH:mm, so hour 9 and
     * minute 5 become 09:05. When both times exist and the range is a single day, it checks that
     * the end is later.
     */
    public void selectTimePicker(Context context,final int flag)
    {
        Calendar cal = Calendar.getInstance(AppUtils.getAppLocale());
        TimePickerDialog mTimePicker = new TimePickerDialog(context, android.R.style.Theme_DeviceDefault_Dialog,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        try
                        {
                            switch (flag) {
                                case StartTime:
                                    et_stime.setText(String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute));
                                    break;
                                case EndTime:
                                    et_etime.setText(String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute));

                                    break;
                            }
                            // Both fields are reread after the write, so picking the second time
                            // of a pair triggers the check whichever field was set first.
                            String fromTime = et_stime.getText().toString().trim();
                            String toTime = et_etime.getText().toString().trim();
                            if(!fromTime.isEmpty() && !toTime.isEmpty())
                            {
                                float days = calculateDays(et_start_dt.getText().toString(), et_end_dt.getText().toString());
                                // days equals 1 only when both dates are the same. Multi-day
                                // ranges accept any pair of times.
                                if (days == 1.0f)
                                {
                                    calculateTimeDiff(fromTime,toTime);
                                }
                            }
                            else
                            {
                                // With one time still missing, the toast names the missing one,
                                // checking the from time first.
                                Toast.makeText(getMyActivity(),fromTime.isEmpty() ? R.string.select_from_time : R.string.select_to_time, Toast.LENGTH_SHORT).show();
                            }
                        }catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();

    }

    /**
     * Parses both HH:mm times onto the same base date. An end equal to or before the start, e.g.
     * 10:00 to 09:30, raises the alert that clears the end time.
     */
    private void calculateTimeDiff(String fromTime, String toTime) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", AppUtils.getAppLocale());
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        Date date1, date2;

        date1 = format.parse(fromTime);
        date2 = format.parse(toTime);
        cal1.setTime(date1);
        cal2.setTime(date2);
        if (!cal2.after(cal1)) {
            CreateAlert(getMyActivity().getString(R.string.to_time_must_be_greater_from_time), 0);
        } else {
            cal2.add(Calendar.HOUR_OF_DAY, -cal1.get(Calendar.HOUR_OF_DAY));
            cal2.add(Calendar.MINUTE, -cal1.get(Calendar.MINUTE));
        }
    }

    /**
     * Copies the current inputs into the snapshot fields, then checks them in a fixed order:
     * program, person name, from date, to date, mobile, email presence and format, at least one
     * attachment, from time, to time. The first failure shows its message and returns 0; a return
     * of 1 means every check passed.
     */
    public int validateFields() {
        int value = 0;
        strProgram = Objects.requireNonNull(et_program.getText()).toString();
        strSdate = et_start_dt.getText().toString();
        strEdt = et_end_dt.getText().toString();
        strFtime = et_stime.getText().toString();
        strTtime = et_etime.getText().toString();
        strMobile = Objects.requireNonNull(et_mobile.getText()).toString();
        strEmail = Objects.requireNonNull(et_email.getText()).toString().trim();

        if (strProgram.isEmpty() || strProgram == null) {
            Toast.makeText(getMyActivity(), getString(R.string.enter_program_name), Toast.LENGTH_SHORT).show();
            return 0;
        } else {
            // The person's name is checked but not snapshotted; pdfInputs, the PDF and submitForm
            // read it from the field directly.
            if(edt_childName.getText().toString().equalsIgnoreCase("")){
               Toast.makeText(getMyActivity(), getString(R.string.enter_child_name), Toast.LENGTH_SHORT).show();
                return 0;
            }
            else if (TextUtils.isEmpty(strSdate)) {
                Toast.makeText(getMyActivity(), R.string.please_select_from_date, Toast.LENGTH_SHORT).show();
                return 0;
            } else if (TextUtils.isEmpty(strEdt)) {
                Toast.makeText(getMyActivity(), R.string.please_select_to_date, Toast.LENGTH_SHORT).show();
                return 0;
            } else if (TextUtils.isEmpty(strMobile)) {
                et_mobile.setError(getString(R.string.please_enter_mobile_no));
                Toast.makeText(getMyActivity(), R.string.please_enter_mobile_no, Toast.LENGTH_SHORT).show();
                return 0;
            } else if (TextUtils.isEmpty(strEmail)) {
                Toast.makeText(getMyActivity(), R.string.please_enter_email_id, Toast.LENGTH_SHORT).show();
                return 0;
            } else {
                // Format is checked only after presence, so an empty email gets the enter-email
                // message, not the invalid one.
                if(!isValidEmail(strEmail)){
                    Toast.makeText(getMyActivity(), R.string.enter_valid_email_id, Toast.LENGTH_SHORT).show();
                    return 0;
                }
                else if(attachedFileList.isEmpty()){
                    Toast.makeText(getMyActivity(), R.string.please_attach_file, Toast.LENGTH_SHORT).show();
                    return 0;
                }
                else if(TextUtils.isEmpty(strFtime)){
                    Toast.makeText(getMyActivity(), R.string.select_from_time, Toast.LENGTH_SHORT).show();
                    return 0;
                }
                else if(TextUtils.isEmpty(strTtime)){
                    Toast.makeText(getMyActivity(), R.string.select_to_time, Toast.LENGTH_SHORT).show();
                    return 0;
                }
                else
                    value = 1;
            }
        }

        return value;
    }

    /**
     * Returns false for null or empty text; otherwise the whole text must match
     * Patterns.EMAIL_ADDRESS.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Shows a dialog with document, camera and gallery buttons. Each button checks the permissions
     * its path needs, asks for them with the matching request code if any is missing, otherwise
     * launches its picker, and then closes the dialog.
     */
    private void showMenu() {

        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageButton ibDocument = dialog.findViewById(R.id.attachment_document);
        ImageButton ibCamera = dialog.findViewById(R.id.attachment_camera);
        ImageButton ibGallery = dialog.findViewById(R.id.attachment_gallery);

        ibDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 11 the document chooser launches without a storage permission
                // check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(getMyActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The request uses the fragment's requestPermissions, so the result comes
                        // back to this fragment's onRequestPermissionsResult with
                        // DOCUMENT_PERMISSION_REQUEST_CODE.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOCUMENT_PERMISSION_REQUEST_CODE);
                    } else {
                        showFileChooser();
                    }
                } else {
                    showFileChooser();
                }
                dialog.dismiss();
            }
        });

        ibCamera.setOnClickListener(view -> {
            // Below Android 11 the camera needs the camera and both storage permissions; from
            // Android 11 only the camera permission is checked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture target is temp.jpg in the external storage root, or in the
                        // app's external files directory above Android 10. mkdirs makes sure the
                        // folder exists before FileProvider builds the uri.
                        File imagesFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            imagesFolder = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        }
                        imagesFolder.mkdirs();
                        filepath = new File(imagesFolder.getAbsolutePath() + "/temp.jpg");
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri photoURI = FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        // CAMERA_CAPTURE routes the result to the camera branch of
                        // onActivityResult, which reads filepath.
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                }
            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
                    } else {
                        try {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File imagesFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                imagesFolder = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                            }
                            imagesFolder.mkdirs();
                            filepath = new File(imagesFolder.getAbsolutePath() + "/temp.jpg");
                            cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri photoURI = FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File imagesFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            imagesFolder = new File(ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath());
                        }
                        imagesFolder.mkdirs();
                        filepath = new File(imagesFolder.getAbsolutePath() + "/temp.jpg");
                        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri photoURI = FileProvider.getUriForFile(getContext(), getMyActivity().getPackageName(), filepath);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }

                }
            }
            dialog.dismiss();
        });

        ibGallery.setOnClickListener(view -> {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
                } else {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("image/*");
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(i, REQUEST_GALLERY_PHOTO);
                }
            } else {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(i, REQUEST_GALLERY_PHOTO);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * A wildcard type plus EXTRA_MIME_TYPES limits the chooser to text, PDF and common office
     * document types. CATEGORY_OPENABLE asks for items that openInputStream can read, which
     * AsyncTaskAttachFile depends on.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"text/*", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/vnd.oasis.opendocument.text", "application/vnd.oasis.opendocument.spreadsheet", "application/vnd.oasis.opendocument.presentation"});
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

    public String getRealPathFromUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getMyActivity().getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Routes results by request code. A camera capture is processed inline, while document and
     * gallery picks hand their uri to AsyncTaskAttachFile. Only the camera branch checks
     * resultCode; a cancelled pick leaves data null, the resulting exception is caught below, and
     * nothing is attached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            if (requestCode == CAMERA_CAPTURE) {
                if (resultCode == Activity.RESULT_OK) {

                    try {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Random r = new Random();
                        int i1 = r.nextInt(10000);
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy_HHmmss");
                        String date = df.format(c.getTime());

                        // The saved name is WEL_13_ plus the ddMMyyyy_HHmmss time, an underscore,
                        // a random number from 0 to 9999 and .jpg, e.g. WEL_13_<time>_4821.jpg, so
                        // two captures in the same second rarely collide.
                        String path = "WEL_13_" + date + "_" + i1 + ".jpg";
                        final File storageDir = new File(Environment.getExternalStorageDirectory() + "/mpolice");
                        final File imagesFolder = Build.VERSION.SDK_INT > Build.VERSION_CODES.N
                                ? new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", path)
                                : storageDir;
                        imagesFolder.mkdirs();
                        File file = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice", path);
                        file.getParentFile().mkdirs();

                        // Deleting whatever already sits at the target lets FileOutputStream
                        // create the file fresh.
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream out = null;
                        picturePath = file.getAbsolutePath();

                        // The camera output is decoded from temp.jpg, passed through
                        // Utility.createImage, and added to the device gallery. It is then saved
                        // as JPEG at quality 90 under the generated name, and that copy is what
                        // gets attached.
                        Bitmap orientedBitmap2 = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options);
                        orientedBitmap2 = Utility.createImage(orientedBitmap2);
                        MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), orientedBitmap2, String.valueOf(System.currentTimeMillis()), "Description");
                        try {
                            out = new FileOutputStream(file);
                            orientedBitmap2.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            closeQuietly(out);
                        }
                        FileInputStream fileInputStreamReader = null;
                        try {
                            fileInputStreamReader = new FileInputStream(file.getAbsoluteFile());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // sized by the file that is actually read
                        long length = file.length();
                        byte[] bytes = new byte[(int) length];
                        // A zero-length file, such as one left by a failed compress step, attaches
                        // nothing and shows no message.
                        if (length > 0) {
                            try {

                                fileInputStreamReader.read(bytes);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                closeQuietly(fileInputStreamReader);
                            }
                            attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                            AttachedFileModule attachedFileModule = new AttachedFileModule();
                            attachedFileModule.setFileName(path);
                            attachedFileModule.setBase64(attachment_base64);
                            // The entry keeps the generated name for the server and the saved
                            // copy's path for opening.
                            attachedFileModule.setFilePath(file.getAbsolutePath());
                            attachedFileList.add(attachedFileModule);
                            // Pushing the list to FileViewModel after every add is what lets
                            // onCreateView restore the attachments later.
                            fileViewModel.setFiles(attachedFileList);

                            // The label shows the running count, e.g. "File Attached:" followed by
                            // 3 after a third file.
                            tv_ek_attachment.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                            tv_ek_attachment.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));

                            Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();

                            rv_eklavya_file_list.setVisibility(View.VISIBLE);
                            // The layout manager is set on each attach; the list stays hidden
                            // until the first attachment arrives.
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getMyActivity());
                            rv_eklavya_file_list.setLayoutManager(mLayoutManager);
                            fileListAdapter.notifyDataSetChanged();
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == REQUEST_DOC) {
                try {
                    Uri uri = data.getData();

                    // The uri is copied on a background thread because the content can be large or
                    // remote.
                    AsyncTaskAttachFile attachFile = new AsyncTaskAttachFile(uri);
                    attachFile.execute();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                // Gallery picks share the document path: AsyncTaskAttachFile copies the uri into
                // app storage.
                Uri uri = data.getData();

                AsyncTaskAttachFile attachFile = new AsyncTaskAttachFile(uri);
                attachFile.execute();

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment, e.g. after viewing the PDF, re-enables submit when a PDF
        // exists; this method never disables it.
        if (pdfFile != null) {
            bt_ek_submit.setEnabled(true);
            bt_ek_submit.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
        }
    }

    /**
     * Help documents from the last help response, at the same indexes as help_show_list.
     */
    private ArrayList<HelpPdf> help_pdf_list;

    /**
     * Builds the application letter with iText. Text that may contain Devanagari is drawn by
     * textAsBitmap into bitmaps and added as images, while the table's typed values are Phrases in
     * the embedded font. Content runs: date header, addressee lines, subject, applicant and
     * posting lines, salutation, body, label/value table, undertaking, attachment names, signature
     * block. It runs on GeneratePDF's background thread and signals failure only by leaving
     * pdfFile null.
     */
    private void generatePdfSend() {
        // initView formats a stored value of the text null as " (null )"; that case is blanked so
        // the PDF omits it.
        if(buckleNo.equalsIgnoreCase(" (null )"))
        {
            buckleNo="";
        }
        FileOutputStream pdfOut = null;
        try {
            Document document = new Document();
            document.open();

            Locale local = AppUtils.getAppLocale();

            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", local);
            String date = df.format(Calendar.getInstance().getTime());
            // Output goes to mPolice/mpolicePDF under external storage, or under the app's
            // external files directory above Android 7.
            File storageDir = new File(Environment.getExternalStorageDirectory() + "/mPolice/mpolicePDF/");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                ApplicationData.getInstance();
                storageDir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/mpolicePDF/");
                storageDir.mkdirs();
            } else {
                storageDir.mkdirs();
            }
            // The file name is the yyyyMMdd_HHmmss time plus ".pdf", 19 characters in all, so two
            // generations in the same second write the same file. pdfFile is assigned before any
            // writing starts.
            final String fileName1 = date + ".pdf";
            pdfFile = new File(storageDir, fileName1);
            pdfName = date + ".pdf";
            pdfOut = new FileOutputStream(pdfFile);
            PdfWriter writer = PdfWriter.getInstance(document,
                    pdfOut);

            // The font is loaded from assets/mangal.ttf inside the APK and embedded with the
            // Identity-H encoding. Paragraphs that set myfont and the table's typed values use it.
            BaseFont bf = BaseFont.createFont("assets/mangal.ttf",
                    "Identity-H", true);
            // Black is used both for the underlined 20-point font and for the 12-point value font
            // built below.
            BaseColor myColor = new BaseColor(0, 0, 0);
            Font myfont = new Font(bf, 20, Font.UNDERLINE, myColor);
            document.open();

            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            ByteArrayOutputStream mahoday_bt = new ByteArrayOutputStream();
            Bitmap bitmap1 = null;
            String date_text = " दिनांक :-" +getCurrentDate();

            // Each text block follows the same steps: textAsBitmap renders the string, the bitmap
            // is compressed to JPEG or PNG in memory, and Image.getInstance wraps the bytes for
            // iText. The size argument sets the text size, 50 for this date header.
            bitmap1 = Bitmap.createBitmap(textAsBitmap(date_text, 50, 4, 200));
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, mahoday_bt);
            bitmap1 = null;
            Image myImg = Image.getInstance(mahoday_bt.toByteArray());

            // Columns of 228 and 60 out of 288 place the date image in the right column, about a
            // fifth of the width, with an empty borderless cell on the left.
            PdfPTable outerTable1 = new PdfPTable(2);
            outerTable1.setTotalWidth(288);
            outerTable1.setWidthPercentage(100);
            outerTable1.setWidths(new float[]{228,60});


            PdfPCell cell_empty_1 = new PdfPCell();
            cell_empty_1.setBorder(Rectangle.NO_BORDER);

            PdfPCell cell_1 = new PdfPCell();
            cell_1.addElement(myImg);
            cell_1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell_1.setBorder(Rectangle.NO_BORDER);


            outerTable1.addCell(cell_empty_1);
            outerTable1.addCell(cell_1);

            Paragraph paragraph1 = new Paragraph();
            paragraph1.setAlignment(Element.ALIGN_RIGHT);
            paragraph1.trim();
            paragraph1.setFont(myfont);
            paragraph1.add(outerTable1);

            document.add(paragraph1);

            document.add(Chunk.NEWLINE);

            document.add(Chunk.NEWLINE);

            ByteArrayOutputStream pratidintit_bt = new ByteArrayOutputStream();
            Bitmap bitmap2 = null;
            String pratidintit = getMyActivity().getString(R.string.prati);

            // Addressee lines use text size 12, and the leading spaces in the strings act as an
            // indent inside the image.
            bitmap2 = Bitmap.createBitmap(textAsBitmap(pratidintit, 12, 4, 200));
            bitmap2.compress(Bitmap.CompressFormat.PNG, 100, pratidintit_bt);
            bitmap2 = null;
            Image pratidintit_name = Image.getInstance(pratidintit_bt.toByteArray());
            Paragraph paragraph101 = new Paragraph();
            paragraph101.setAlignment(Element.ALIGN_LEFT);
            paragraph101.add(pratidintit_name);
            document.add(paragraph101);

            ByteArrayOutputStream mahapolisadhishak_bt = new ByteArrayOutputStream();
            Bitmap bitmap5 = null;
            String mahodays_name =   "               "+getMyActivity().getString(R.string.police_adhikshak)+",";
            bitmap5 = Bitmap.createBitmap(textAsBitmap(mahodays_name, 12, 4, 200));
            bitmap5.compress(Bitmap.CompressFormat.JPEG, 100, mahapolisadhishak_bt);
            bitmap5 = null;
            Image mahodays_name1 = Image.getInstance(mahapolisadhishak_bt.toByteArray());
            Paragraph paragraph5 = new Paragraph();
            paragraph5.setAlignment(Element.ALIGN_LEFT);
            paragraph5.add(mahodays_name1);
            document.add(paragraph5);

            ByteArrayOutputStream nasikcity_bt = new ByteArrayOutputStream();
            Bitmap bitmap22 = null;
            String cityname_name = "               "+SharedPrefUtil.getcityname(getMyActivity())+" ,";
            bitmap22 = Bitmap.createBitmap(textAsBitmap(cityname_name, 12, 4, 200));
            bitmap22.compress(Bitmap.CompressFormat.JPEG, 100, nasikcity_bt);
            bitmap22 = null;
            Image cityname_name1 = Image.getInstance(nasikcity_bt.toByteArray());
            Paragraph paragraph6 = new Paragraph();
            paragraph6.setAlignment(Element.ALIGN_LEFT);
            paragraph6.add(cityname_name1);
            document.add(paragraph6);

            ByteArrayOutputStream applicationviahead_bt = new ByteArrayOutputStream();
            Bitmap bitmap6 = null;
            String applicationviahead = "               "+getString(R.string.subject_sb13);
            // The subject line is rendered at size 14.
            bitmap6 = Bitmap.createBitmap(textAsBitmap(applicationviahead, 14, 2, 200));
            bitmap6.compress(Bitmap.CompressFormat.JPEG, 100, applicationviahead_bt);
            bitmap6 = null;
            Image applicationviahead1 = Image.getInstance(applicationviahead_bt.toByteArray());
            Paragraph paragraph11 = new Paragraph();
            paragraph11.setAlignment(Element.ALIGN_MIDDLE);
            paragraph11.setFont(myfont);
            paragraph11.add(applicationviahead1);
            document.add(paragraph11);

            ByteArrayOutputStream name_email_bt = new ByteArrayOutputStream();
            Bitmap bitmap7 = null;
            // The applicant line joins the name, sevarth id in parentheses, designation in
            // parentheses and buckleNo.
            String name_email = "               "+getMyActivity().getString(R.string.applicant) + " " + SharedPrefUtil.getFullUserName(getMyActivity())
                    + " (" + SharedPrefUtil.getSevarthId(getMyActivity()) + ") (" + SharedPrefUtil.getDesignation(getActivity()) + ")" + buckleNo;
            bitmap7 = Bitmap.createBitmap(textAsBitmap(name_email, 12, 4, 200));
            bitmap7.compress(Bitmap.CompressFormat.PNG, 100, name_email_bt);
            bitmap7 = null;

            Image name_email1 = Image.getInstance(name_email_bt.toByteArray());
            Paragraph paragraph7 = new Paragraph();
            paragraph7.setAlignment(Element.ALIGN_LEFT);
            paragraph7.add(name_email1);
            document.add(paragraph7);

            ByteArrayOutputStream postingplace_bt = new ByteArrayOutputStream();
            Bitmap bitmap11 = null;
            String posting_place = "               "+getMyActivity().getString(R.string.nemanuk) + " " + SharedPrefUtil.getPoliceStation(getMyActivity());
            bitmap11 = Bitmap.createBitmap(textAsBitmap(posting_place, 12, 4, 200));
            bitmap11.compress(Bitmap.CompressFormat.PNG, 100, postingplace_bt);
            bitmap11 = null;

            Image postingplace1 = Image.getInstance(postingplace_bt.toByteArray());
            Paragraph paragraph12 = new Paragraph();
            paragraph12.setAlignment(Element.ALIGN_LEFT);
            paragraph12.add(postingplace1);
            document.add(paragraph12);

            ByteArrayOutputStream mahodya_bt = new ByteArrayOutputStream();
            Bitmap mahodya_bitmap = null;
            String mahodya = getMyActivity().getString(R.string.mahodya);
            mahodya_bitmap = Bitmap.createBitmap(textAsBitmap(mahodya, 12, 4, 200));
            mahodya_bitmap.compress(Bitmap.CompressFormat.PNG, 100, mahodya_bt);
            mahodya_bitmap = null;

            Image mahodya_bt1 = Image.getInstance(mahodya_bt.toByteArray());
            Paragraph paragraph_mahodya = new Paragraph();
            paragraph_mahodya.setAlignment(Element.ALIGN_LEFT);
            paragraph_mahodya.add(mahodya_bt1);
            document.add(paragraph_mahodya);

            document.add(Chunk.NEWLINE);

            ByteArrayOutputStream detail_bt = new ByteArrayOutputStream();
            Bitmap details_bitmap = null;
            // The body inserts the joining date from SharedPrefUtil and strProgram into fixed
            // text.
            String details = "               "+"वरील विषयान्वये सविनय सादर की, मी पोलीस कल्याण निधीचा सदस्य असून दिनांक "+SharedPrefUtil.getDateOfJoin(getMyActivity())+" पासून पोलीस दलात कार्यरत आहे. "+" माझे घरी "+ strProgram+" कार्यक्रम आयोजित आहे. त्यासाठी मला शासकीय मंगल कार्यालय भाडेतत्वावर मिळणेसाठी माहिती सादर करत आहे.";

            details_bitmap = Bitmap.createBitmap(textAsBitmap(details, 12, 4, 200));
            details_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, detail_bt);
            details_bitmap = null;

            Image details1 = Image.getInstance(detail_bt.toByteArray());
            Paragraph paragraph93 = new Paragraph();
            paragraph93.setAlignment(Element.ALIGN_LEFT);
            paragraph93.add(details1);
            document.add(paragraph93);


            ByteArrayOutputStream childName = new ByteArrayOutputStream();
            Bitmap childNamebitmap = null;
            String childNametxt = "पाल्याचे पूर्ण नाव";

            // Table labels use text size 22 and sit in half-width cells.
            childNamebitmap = Bitmap.createBitmap(textAsBitmap(childNametxt, 22, 4, 200));
            childNamebitmap.compress(Bitmap.CompressFormat.JPEG, 100, childName);
            Image childNameImg = Image.getInstance(childName.toByteArray());

            ByteArrayOutputStream mob_bt = new ByteArrayOutputStream();
            Bitmap bitmap = null;
            String mobile_label ="वैकल्पिक मोबाईल नंबर";
            bitmap = Bitmap.createBitmap(textAsBitmap(mobile_label, 22, 4, 200));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, mob_bt);
            bitmap = null;
            Image mobileLabel = Image.getInstance(mob_bt.toByteArray());

            ByteArrayOutputStream progream_bt = new ByteArrayOutputStream();
            Bitmap bitmap3 = null;
            String program_name = "कार्यक्रमाचे नाव ";
            bitmap3 = Bitmap.createBitmap(textAsBitmap(program_name, 22, 4, 200));
            bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, progream_bt);
            bitmap3 = null;
            Image programLabel = Image.getInstance(progream_bt.toByteArray());

            ByteArrayOutputStream sdate_bt = new ByteArrayOutputStream();
            Bitmap bitmap4 = null;
            String sdate_name = "दिनांक पासून";
            bitmap4 = Bitmap.createBitmap(textAsBitmap(sdate_name, 22, 4, 200));
            bitmap4.compress(Bitmap.CompressFormat.JPEG, 100, sdate_bt);
            bitmap4 = null;
            Image fromDateLabel = Image.getInstance(sdate_bt.toByteArray());

            ByteArrayOutputStream edate_bt = new ByteArrayOutputStream();
            Bitmap bitmap10 = null;
            String edate_name = "दिनांक पर्यंत";
            bitmap10 = Bitmap.createBitmap(textAsBitmap(edate_name, 22, 4, 200));
            bitmap10.compress(Bitmap.CompressFormat.JPEG, 100, edate_bt);
            bitmap10 = null;
            Image toDateLabel = Image.getInstance(edate_bt.toByteArray());

            ByteArrayOutputStream stime_bt = new ByteArrayOutputStream();
            Bitmap bitmap30 = null;
            String stime_name = "वेळेपासून";
            bitmap30 = Bitmap.createBitmap(textAsBitmap(stime_name, 22, 4, 200));
            bitmap30.compress(Bitmap.CompressFormat.JPEG, 100, stime_bt);
            bitmap30 = null;
            Image fromTimeLabel = Image.getInstance(stime_bt.toByteArray());

            ByteArrayOutputStream etime_bt = new ByteArrayOutputStream();
            Bitmap bitmap40 = null;
            String etime_name = "वेळेपर्यंत";
            bitmap40 = Bitmap.createBitmap(textAsBitmap(etime_name, 22, 4, 200));
            bitmap40.compress(Bitmap.CompressFormat.JPEG, 100, etime_bt);
            bitmap40 = null;
            Image toTimeLabel = Image.getInstance(etime_bt.toByteArray());

            ByteArrayOutputStream email_bt = new ByteArrayOutputStream();
            Bitmap bitmap50 = null;
            String email_id = "ई-मेल आयडी";
            bitmap50 = Bitmap.createBitmap(textAsBitmap(email_id, 22, 4, 200));
            bitmap50.compress(Bitmap.CompressFormat.JPEG, 100, email_bt);
            Image emailLabel = Image.getInstance(email_bt.toByteArray());

            // Equal 100:100 columns hold eight label/value rows: program, from and to date, from
            // and to time, email, person name and alternate mobile. Values come from the
            // validateFields snapshot except email and person name, which are read from the views
            // here.
            PdfPTable outerTable = new PdfPTable(2);
            outerTable.setWidths(new int[]{100, 100});
            outerTable.setWidthPercentage(100);
            Font valueFont = new Font(bf, 12, Font.NORMAL, myColor);


            outerTable.addCell(programLabel);
            outerTable.addCell(new Phrase(strProgram, valueFont));
            outerTable.addCell(fromDateLabel);
            outerTable.addCell(new Phrase(strSdate, valueFont));
            outerTable.addCell(toDateLabel);
            outerTable.addCell(new Phrase(strEdt, valueFont));
            outerTable.addCell(fromTimeLabel);
            outerTable.addCell(new Phrase(strFtime, valueFont));
            outerTable.addCell(toTimeLabel);
            outerTable.addCell(new Phrase(strTtime, valueFont));
            outerTable.addCell(emailLabel);
            outerTable.addCell(new Phrase(et_email.getText().toString().trim(), valueFont));

            outerTable.addCell(childNameImg);
            outerTable.addCell(new Phrase(edt_childName.getText().toString(), valueFont));

            outerTable.addCell(mobileLabel);
            outerTable.addCell(new Phrase(strMobile, valueFont));

            document.add(outerTable);

            document.add(Chunk.NEWLINE);


            // The undertaking paragraph is fixed text rendered at size 12.
            String detail2 = "               आपण दिलेल्या अटी व शर्तीचे मी पालन करीन. यासाठी लागणारे भाडे हे मी  डव्हान्स अग्रीम स्वरूपात भरण्याची  हमी देत आहे व इतर काही वाढीव भाडे लागल्यास ते मी भरण्याची तयारी आहे.";

            ByteArrayOutputStream detail2_bt = new ByteArrayOutputStream();
            Bitmap detail_bitmap = Bitmap.createBitmap(textAsBitmap(detail2, 12, 4, 200));
            detail_bitmap.compress(Bitmap.CompressFormat.PNG, 100, detail2_bt);

            Image details2_text = Image.getInstance(detail2_bt.toByteArray());
            Paragraph paragraph94 = new Paragraph();
            paragraph94.setAlignment(Element.ALIGN_LEFT);
            paragraph94.add(details2_text);
            document.add(paragraph94);



            // Drops the trailing comma from strFileNames, so "a.jpg,b.pdf," becomes "a.jpg,b.pdf".
            // validateFields requires at least one attachment, so the string here has at least
            // that comma.
            String att_name = strFileNames.substring(0,strFileNames.length()-1);
            Paragraph paragraph2 = new Paragraph();
            paragraph2.setAlignment(Element.ALIGN_JUSTIFIED);

            ByteArrayOutputStream attachment_bt = new ByteArrayOutputStream();
            Bitmap bitmap13 = null;
            String attachment = "               संलग्न कागदपत्र :- "+att_name;
            bitmap13 = Bitmap.createBitmap(textAsBitmap(attachment, 12, 4, 200));
            bitmap13.compress(Bitmap.CompressFormat.PNG, 100, attachment_bt);
            Image attachment_text = Image.getInstance(attachment_bt.toByteArray());
            paragraph2.add(attachment_text);
            document.add(paragraph2);



            document.add(Chunk.NEWLINE);

            Paragraph paragraph40 = new Paragraph();
            paragraph40.setAlignment(Element.ALIGN_RIGHT);

            ByteArrayOutputStream name_bt = new ByteArrayOutputStream();
            Bitmap bitmap100 = null;
            // The signature block lines are the closing phrase, name, designation with buckleNo,
            // mobile, deputed unit and city, joined with newlines that StaticLayout turns into
            // separate lines.
            String name = "सेवेत सविनय,"+"\n"+SharedPrefUtil.getFullUserName(getMyActivity())+"\n"
                    +SharedPrefUtil.getDesignation(getMyActivity())+buckleNo+"\n"+mobile+"\n"
                    +SharedPrefUtil.getUserDeputedUnitName(getMyActivity())+"\n"+SharedPrefUtil.getcityname(getMyActivity());
            bitmap100 = Bitmap.createBitmap(textAsBitmap(name, 26, 4, 200));
            bitmap100.compress(Bitmap.CompressFormat.JPEG, 100, name_bt);
            Image name_text = Image.getInstance(name_bt.toByteArray());
            // Right alignment pushes the signature image to the right edge of its cell.
            name_text.setAlignment(Element.ALIGN_RIGHT);

            ByteArrayOutputStream namevia_bt = new ByteArrayOutputStream();
            Bitmap bitmapvia = null;
            String nameeeervia = getMyActivity().getString(R.string.from) + getMyActivity().getString(R.string.police);
            bitmapvia = Bitmap.createBitmap(textAsBitmap(nameeeervia, 26, 4, 200));
            bitmapvia.compress(Bitmap.CompressFormat.JPEG, 100, namevia_bt);
            Image namevia_text = Image.getInstance(namevia_bt.toByteArray());

            // Six cells make three rows: the label built from the from and police strings beside
            // the signature block, then two rows of empty borderless cells that add space below.
            PdfPTable outerTable12 = new PdfPTable(2);
            outerTable12.setTotalWidth(288);
            outerTable12.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            outerTable12.setWidthPercentage(100);
            outerTable12.setWidths(new float[]{1, 1});

            PdfPCell cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPadding(0);
            cell.addElement(namevia_text);

            PdfPCell cell22 = new PdfPCell();
            cell22.addElement(name_text);
            cell22.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            cell22.setBorder(Rectangle.NO_BORDER);

            // Empty cells
            PdfPCell cell1 = new PdfPCell();
            PdfPCell cell2 = new PdfPCell();
            cell1.setBorder(Rectangle.NO_BORDER);
            cell2.setBorder(Rectangle.NO_BORDER);
            cell1.setPadding(0);
            cell1.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);

            outerTable12.addCell(cell);
            outerTable12.addCell(cell22);
            outerTable12.addCell(cell2);
            outerTable12.addCell(cell2);

            outerTable12.addCell(cell1);
            outerTable12.addCell(cell2);

            paragraph40.add(outerTable12);
            paragraph40.trim();

            document.add(paragraph40);

            // Closing writes the PDF out. Any exception up to this point lands in the catch
            // below, which clears pdfFile so that GeneratePDF reports the failure.
            document.close();

       }catch(Exception e) {
            e.printStackTrace();
            closeQuietly(pdfOut);
            // Clearing pdfFile makes a failed run leave no PDF for submit, even if an earlier run
            // succeeded.
            pdfFile = null;
        }
    }


    /**
     * Runs generatePdfSend on a background thread between a progress dialog and an open-it prompt.
     * Completion enables submit only when the PDF was written.
     */
    private class GeneratePDF extends AsyncTask<String, String, String> {

        /**
         * Shown in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getMyActivity(),getString(R.string.generating_pdf), getString(R.string.please_wait));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A null pdfFile means generatePdfSend failed, so submit is disabled again even if an
            // earlier PDF had enabled it.
            if (pdfFile == null) {
                bt_ek_submit.setEnabled(false);
                bt_ek_submit.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            bt_ek_submit.setEnabled(true);
            bt_ek_submit.setBackground(getResources().getDrawable(R.drawable.bg_selector, getMyActivity().getTheme()));
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
            builder.setMessage(R.string.pdf_generated_do_you_want_to_open);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.yes),
                    (dialog, id) -> {
                        dialog.dismiss();
                        // The PDF is offered through FileProvider with ApplicationData.PACKGE_NAME
                        // as authority, and read permission is granted to the app picked in the
                        // chooser.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri photoURI = FileProvider.getUriForFile(getMyActivity(),
                                ApplicationData.PACKGE_NAME, pdfFile);
                        intent.setDataAndType(photoURI, "application/pdf");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intent j = Intent.createChooser(intent, "Open File");

                        try {
                            startActivityForResult(j, 100);
                            dialog.dismiss();
                        } catch (android.content.ActivityNotFoundException ex) {
                            dialog.dismiss();
                            Toast.makeText(getActivity(), "Pdf Reader is not found please install and try...", Toast.LENGTH_LONG).show();
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.no),
                    (dialog, id) -> dialog.dismiss());
            android.app.AlertDialog alert = builder.create();
            alert.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            // The PDF is built off the UI thread; doInBackground returns null because results
            // travel through pdfFile.
            MangalKaryalay.this.generatePdfSend();
            return null;
        }
    }

    /**
     * Renders text in a bold default typeface into a white ARGB_8888 bitmap through a StaticLayout
     * 540 pixels wide, with line spacing doubled plus 2 pixels. Long text wraps, so the bitmap
     * grows taller with each extra line.
     */
    public Bitmap textAsBitmap(String text, float textSize, float textMargin, int width) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeWidth(20);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        final StaticLayout staticLayout = new StaticLayout(text, 0, text.length(), textPaint, 540, Layout.Alignment.ALIGN_NORMAL, 2, 2, false);

        // Create bitmap and canvas to draw to
        Bitmap b = Bitmap.createBitmap(staticLayout.getWidth(), staticLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        // Draw background
        c.drawColor(Color.WHITE);

        c.drawBitmap(b, 5f, 5f, null);

        // Draw text
        staticLayout.draw(c);

        return b;
    }

    /**
     * Copies a picked content uri into app storage on a background thread, then on the UI thread
     * reads the copy, base64-encodes it and appends it to attachedFileList. The outer field
     * attachedFile carries the result between the two steps.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {

        Uri returnUri;
        public AsyncTaskAttachFile(Uri returnUridata){
            this.returnUri = returnUridata;
        }
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog covers both the copy and the encoding; each exit of
            // onPostExecute dismisses it.
            pDialog = new ProgressDialog(getMyActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Copies the picked content into a local file in a background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            // DISPLAY_NAME names the copy. When the query returns no cursor, attachedFile stays
            // null and onPostExecute reports the file missing.
            Cursor returnCursor = getMyActivity().getContentResolver().query(returnUri, null, null, null, null);
            int nameIndex = 0;
            if (returnCursor != null) {
                nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }
            if (returnCursor != null) {
                returnCursor.moveToFirst();
            }
            InputStream source = null;
            try {

                // Copies go to Pictures/Attachment in public storage, or in the app's external
                // files directory above Android 7.
                File documentsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Attachment");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    documentsDir = new File(ApplicationData.mMainContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Attachment");
                }
                documentsDir.mkdirs();
                attachedFile = null;
                if (returnCursor != null) {
                    // new File(name).getName() keeps only the last path segment of the display
                    // name. Picking two items with the same name overwrites the earlier copy on
                    // disk.
                    attachedFile = new File(documentsDir, new File(returnCursor.getString(nameIndex)).getName());
                }
                source = getMyActivity().getContentResolver().openInputStream(returnUri);
                FileOutputStream destination = null;
                if (attachedFile != null)
                    destination = new FileOutputStream(attachedFile);

                try {
                    // The stream is copied in 4 KB chunks until read returns -1.
                    byte[] buffer = new byte[4 * 1024];
                    int read;

                    while ((read = source.read(buffer)) != -1) {
                        if (destination != null)
                            destination.write(buffer, 0, read);
                    }
                    if (destination != null)
                        destination.flush();

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (destination != null)
                            destination.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The source stream and cursor are closed in finally, so they are released even
                // when opening the destination fails.
                try {
                    if (source != null)
                        source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (returnCursor != null)
                    returnCursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // onPostExecute runs on the UI thread, so the list, adapter and label updates happen
            // here.
            if (attachedFile == null) {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }
            String fileName = attachedFile.getName();
            FileInputStream fileInputStreamReader = null;
            try {
                fileInputStreamReader = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            long length = attachedFile.length();
            byte[] bytes = new byte[(int) length];
            // An empty copy is reported as missing. Otherwise the entry's name is the copied
            // file's name and its path the local copy.
            if (length > 0) {
                try {
                    fileInputStreamReader.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(fileInputStreamReader);
                }
                attachment_base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                AttachedFileModule attachedFileModule = new AttachedFileModule();
                attachedFileModule.setFileName(fileName);
                attachedFileModule.setBase64(attachment_base64);
                attachedFileModule.setFilePath(attachedFile.getAbsoluteFile().getPath());
                attachedFileList.add(attachedFileModule);
                // FileViewModel receives the list after each add, as in the camera branch.
                fileViewModel.setFiles(attachedFileList);
                tv_ek_attachment.setText(getMyActivity().getString(R.string.file_attached_colon) + attachedFileList.size());
                tv_ek_attachment.setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();
                rv_eklavya_file_list.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getMyActivity());
                rv_eklavya_file_list.setLayoutManager(mLayoutManager);
                fileListAdapter.notifyDataSetChanged();
                pDialog.dismiss();
            }
            else
            {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        }
    }
}
