/*
 * Shows a welfare loan-advance application form and fills the employee fields from SharedPrefUtil
 * and the "info" preferences. The user can attach files from a document chooser, the gallery or
 * the camera; each file is copied into app storage, base64-encoded and kept in attachedFileList,
 * which is mirrored into an activity-scoped FileViewModel so it survives a rebuilt view. The
 * generate button validates the form, records a fingerprint of the inputs in pdfSource and builds
 * a two-page iText PDF on an AsyncTask, with the Devanagari text drawn as bitmaps. Submit stays
 * disabled until that PDF exists, then posts the form fields, the PDF and the attachments through
 * Volley, provided the fingerprint still matches. A help button fetches a document list, stores
 * the chosen link and opens a HelpInfo fragment.
 */
package com.valmevan.mPolice.fragment.welfare;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons, so submit, generate, attach and help all pass
 * through the single onClick switch keyed on the view id.
 */
public class EklavyaYojnaFragment extends Fragment implements View.OnClickListener {

    /**
     * These are bound in init. setData pre-fills name, mobile, sevarth number, office address and
     * email; the user types the rest. ValidateFields reads all of them into the str fields.
     */
    private EditTextVerdana et_name,
            et_mobile,
            et_sevarth_no,
            et_address,
            et_address1,
            et_aadhar_no,
            et_business_name,
            et_business_address,
            et_amount_start,
            et_amount_loan,
            et_source,
            et_email;
    /**
     * Checked by default in init. Both generating the PDF and submitting stop with a terms toast
     * while it is unchecked.
     */
    private CheckBox cb_agree;
    private Button bt_ek_submit, bt_help;
    private TextViewVerdana tv_ek_attachment;
    /**
     * Set by AsyncTaskAttachFile on its background thread and read in onPostExecute on the main
     * thread. It stays null when the content query gave no cursor, which onPostExecute reports as
     * a missing file.
     */
    private File attachedFile;
    private String pdfName;
    /**
     * _strMainPath is the folder for the camera temp file when capture starts after a permission
     * grant. buckleNo is either empty or " (X )" around the stored buckle number. mobile is the
     * stored phone, or empty.
     */
    private String _strMainPath, buckleNo, mobile;
    /**
     * The three permission codes are routed in onRequestPermissionsResult and each reopens the
     * matching picker once permission is granted. CAMERA_CAPTURE is the request code for the
     * capture intent and is handled in onActivityResult.
     */
    private static final int CAMERA_CAPTURE = 103, CAMERA_PERMISSION_REQUEST_CODE = 11,
            GALLERY_PERMISSION_REQUEST_CODE = 21, DOCUMENT_PERMISSION_REQUEST_CODE = 31;
    /**
     * pdfFile names the last generated PDF and is null when there is none or generation failed;
     * submit, onResume and the open dialog depend on that. filepath is the temp.jpg that the
     * camera app writes into and that onActivityResult decodes.
     */
    private File pdfFile, filepath;
    private static final int REQUEST_TAKE_PHOTO = 111;
    private File mPhotoFile;
    private static int REQUEST_GALLERY_PHOTO = 20201;
    private String picturePath;
    private static final int REQUEST_DOC = 2222;
    private RecyclerView rv_eklavya_file_list;
    /**
     * This one list drives the RecyclerView adapter, the view model, validation (at least one
     * entry), the PDF attachment line, pdfInputs and the submit JSON array. Entries are appended
     * on attach and removed by position on delete.
     */
    private ArrayList<AttachedFileModule> attachedFileList;
    private PFCViewDeleteAdapter fileListAdapter;
    /**
     * Holds the encoding of the most recent attachment only. Each file's own encoding lives in its
     * AttachedFileModule, which is what submit sends.
     */
    private String attachment_base64;
    /**
     * These two lists run in parallel: help_show_list.get(i) is the label shown for
     * help_pdf_list.get(i), so a click position indexes both. Both are cleared before each help
     * request.
     */
    private ArrayList<HelpPdf> help_pdf_list;
    private ArrayList<String> help_show_list;
    /**
     * Rebuilt on each generate as the attachment names, each followed by a comma. For a.pdf and
     * b.jpg this gives "a.pdf,b.jpg,", and generatePdfSend drops the last character before
     * printing.
     */
    private StringBuilder sb_file;
    private String strFileNames;
    /**
     * The pdfInputs fingerprint taken when the PDF was generated. Submit refuses to proceed unless
     * a fresh fingerprint still equals it.
     */
    private String pdfSource;

    /**
     * Refreshed from the EditTexts on every ValidateFields call and then read by pdfInputs and
     * getParams. strrgp and strrgs start empty and are set only by the radio listeners, so an
     * untouched group fails validation.
     */
    private String strname,
            strmobile,
            straddress,
            stremail,
            straddress1,
            straadhar_no,
            strbusiness_name,
            strbusiness_address,
            strrgp = "",
            stramount_start,
            stramount_loan,
            strsource,
            strrgs = "";

    /**
     * rgp supplies the business-place answer and rgs the document-submitted answer. Each stores
     * the checked button's visible text, not its id.
     */
    private RadioGroup rgp, rgs;
    private SharedPreferences pref;
    /**
     * strRelation is null before the spinner reports a selection, "" for the placeholder row, and
     * otherwise the chosen relation text. transactionId comes from a successful submit response
     * and is shown in the success dialog.
     */
    private String transactionId, pdfbase64, strRelation;
    private Spinner sp_relation;
    private ArrayList<String> relationList;

    /**
     * The view model is fetched here, before onCreateView reads it. Because it is scoped to the
     * activity, the same instance is returned after this fragment's view is rebuilt.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileViewModel = new ViewModelProvider(requireActivity()).get(FileViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = AppUtils.SetLanguageView(getMyActivity(),inflater, container, R.layout.layout_eklavya_yojna);

        // Base folder for the camera temp file in the permission-result path: the shared external
        // root, or the app-specific external folder above Q.
        _strMainPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            _strMainPath = ApplicationData.mMainContext
                    .getExternalFilesDir("").getAbsolutePath();
        }
        // The fragment must be created with an arguments bundle that carries "refer"; the value is
        // only shown as the reference label.
        String refer = getArguments().getString("refer");
        TextViewVerdana tvRef = rootView.findViewById(R.id.tv_reference_eklavya);
        tvRef.setText(refer);
        // init binds every view and creates the empty lists, so it has to run before the view
        // model restore, setData and the listener registrations below.
        init(rootView);

        // Restores attachments kept by the activity-scoped view model when the view is rebuilt,
        // replacing the empty list init just made. The adapter is then rebuilt around the restored
        // list.
        if (fileViewModel.getFilesLiveData().getValue() != null) {
            attachedFileList = new ArrayList<>();
            attachedFileList = (ArrayList<AttachedFileModule>) fileViewModel.getFilesLiveData().getValue();
            setAdapter();
        }

        // Runs after init because it needs pref and the bound EditTexts.
        setData();

        // clearCheck in init fires this listener with id -1; findViewById finds no view for it, so
        // the null check leaves strrgp empty. On a real pick, strrgp becomes the button label,
        // which is later printed and sent as business_place.
        rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                if (radioButton != null) {
                    if (checkedId > -1) {
                        strrgp = radioButton.getText().toString();
                    }
                }
            }
        });

        // Works like the rgp listener, but stores the label as strrgs, which is printed in the
        // last table row and sent as is_doc_submit.
        rgs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                if (radioButton != null) {
                    if (checkedId > -1) {
                        strrgs = radioButton.getText().toString();
                    }
                }
            }
        });

        // Formats the buckle number for the PDF signature blocks: "123" becomes " (123 )". A
        // stored literal "null" becomes " (null )", which generatePdfSend clears.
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
        // Binds an adapter in every case, including a first visit where the view model held
        // nothing, so later notifyDataSetChanged calls reach the RecyclerView.
        setAdapter();
        return rootView;
    }

    FileViewModel fileViewModel;

    /**
     * Builds the adapter around the current attachedFileList, so it has to run again whenever that
     * field is replaced. Row taps arrive with a view_type of "open" or "delete", and each one asks
     * for confirmation first.
     */
    private void setAdapter() {
        fileListAdapter = new PFCViewDeleteAdapter(getMyActivity(), attachedFileList, new PFCViewDeleteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String view_type) {
                if (view_type.equals("open")) {
                    final AlertDialog alertDialog1 = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog1.setMessage(getMyActivity().getString(R.string.do_you_want_to_open_file));
                    alertDialog1.setButton(android.app.Dialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Uses the position captured at the tap, so the file opened is
                                    // the one shown in that row when the dialog appeared.
                                    final File file = new File(attachedFileList.get(position).getFilePath());
                                    FileOpen.openFile(getMyActivity(), file);
                                    dialog.dismiss();
                                }
                            });
                    alertDialog1.setButton(android.app.Dialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog1.show();
                } else if (view_type.equals("delete")) {
                    final AlertDialog alertDialog1 = new AlertDialog.Builder(getMyActivity()).create();
                    alertDialog1.setMessage(getMyActivity().getString(R.string.are_you_sure_want_to_delete));
                    alertDialog1.setButton(android.app.Dialog.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removing a file changes pdfInputs, since file names are part
                                    // of the fingerprint. A PDF generated earlier therefore no
                                    // longer matches, and submit asks for a new one.
                                    attachedFileList.remove(position);
                                    fileListAdapter.notifyDataSetChanged();
                                    // An empty list resets the label to the default attachment
                                    // text in black. Otherwise it shows the remaining count in
                                    // green, for example "File Attached : 2" after one of three is
                                    // deleted.
                                    if (attachedFileList.size() < 1) {
                                        tv_ek_attachment.setText(R.string.attachment);
                                        tv_ek_attachment
                                                .setTextColor(ContextCompat.getColor(getMyActivity(), R.color.black));

                                    } else if (attachedFileList.size() > 0) {
                                        rv_eklavya_file_list
                                                .setVisibility(View.VISIBLE);

                                        tv_ek_attachment.setText("File Attached : "
                                                + attachedFileList.size());
                                        tv_ek_attachment
                                                .setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));
                                    }
                                    Log.v("list", attachedFileList.toString() + attachedFileList.size());
                                    dialog.dismiss();
                                }
                            });
                    alertDialog1.setButton(android.app.Dialog.BUTTON_NEGATIVE, getMyActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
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
     * The view model belongs to the activity and would outlive this fragment. clearData runs here,
     * when the fragment instance ends, rather than when only its view is destroyed, so attachments
     * survive a view rebuild but do not carry over to a new form.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        fileViewModel.clearData();
    }

    /**
     * Pre-fills the employee fields. The mobile number is looked up in the "info" preferences
     * under the user id with "mobile" appended, so user id "42" reads key "42mobile", with "" as
     * the default.
     */
    private void setData() {
        et_name.setText(SharedPrefUtil.getFullUserName(getMyActivity()));
        String user_id = pref.getString("user_id", "");
        et_mobile.setText(pref.getString(user_id+"mobile",""));
        et_sevarth_no.setText(SharedPrefUtil.getSevarthId(getMyActivity()));
        et_address.setText(SharedPrefUtil.getcityname(getMyActivity()) + ", " + SharedPrefUtil.getPoliceStation(getMyActivity()));
        // Leaves the email field empty when the stored email is null, empty or the literal text
        // "null", so that text cannot pass as an address.
        if (SharedPrefUtil.getUserEmail(getMyActivity())!= null && !SharedPrefUtil.getUserEmail(getMyActivity()).isEmpty() && !SharedPrefUtil.getUserEmail(getMyActivity()).equalsIgnoreCase("null")) {
            et_email.setText(SharedPrefUtil.getUserEmail(getMyActivity()).trim());
        }
    }

    /**
     * Creates the lists, binds the views and sets the initial state: both radio groups cleared,
     * agreement checked, submit disabled, and the relation spinner loaded with a prompt row at
     * index 0.
     */
    private void init(View rootView) {
        sb_file = new StringBuilder();
        relationList = new ArrayList<>();
        sp_relation = rootView.findViewById(R.id.sp_relation);
        attachedFileList = new ArrayList<>();
        help_pdf_list = new ArrayList<>();
        help_show_list = new ArrayList<>();
        rgp = rootView.findViewById(R.id.rgp);
        rgp.clearCheck();
        rgs = rootView.findViewById(R.id.rgs);
        rgs.clearCheck();
        cb_agree = rootView.findViewById(R.id.cb_agree);
        // The preferences file is private to the app and is the one setData reads the user id and
        // mobile from.
        cb_agree.setChecked(true); // checked by default
        pref = getMyActivity().getSharedPreferences(
                "info", Context.MODE_PRIVATE);


        et_name = rootView.findViewById(R.id.et_name);
        et_mobile = rootView.findViewById(R.id.et_mobile);
        et_sevarth_no = rootView.findViewById(R.id.et_sevarth_no);

        et_address = rootView.findViewById(R.id.et_address);

        et_email = rootView.findViewById(R.id.et_email);

        et_address1 = rootView.findViewById(R.id.et_address1);
        et_aadhar_no = rootView.findViewById(R.id.et_aadhar_no);
        et_business_name = rootView.findViewById(R.id.et_business_name);
        et_business_address = rootView
                .findViewById(R.id.et_business_address);
        et_amount_start = rootView.findViewById(R.id.et_amount_start);
        et_amount_loan = rootView.findViewById(R.id.et_amount_loan);
        et_source = rootView.findViewById(R.id.et_source);
        bt_ek_submit = rootView.findViewById(R.id.bt_ek_submit);
        bt_ek_submit.setOnClickListener(this);
        bt_ek_submit.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
        // Submit stays disabled until a PDF exists, because the request body reads pdfFile.
        bt_ek_submit.setEnabled(false);
        Button bt_ek_generatePdf = rootView.findViewById(R.id.bt_ek_createPdf);
        bt_ek_generatePdf.setOnClickListener(this);
        Button bt_ek_attachment = rootView.findViewById(R.id.bt_ek_attachment);
        bt_ek_attachment.setOnClickListener(this);
        tv_ek_attachment = rootView.findViewById(R.id.tv_ek_attachment);
        rv_eklavya_file_list = rootView.findViewById(R.id.rv_eklavya_file_list);

        bt_help = rootView.findViewById(R.id.bt_help_eklavya);
        bt_help.setOnClickListener(this);

        // Index 0 is a prompt, not a relation. The spinner hides it from the drop-down, and the
        // selection listener maps it to "" so validation rejects it.
        relationList.add(0, "नाते निवडा");
        relationList.add(1, "पती");
        relationList.add(2, "पत्नी");
        relationList.add(3, "मुलगा");
        relationList.add(4, "मुलगी");

        setSpinner(relationList);
    }

    /**
     * Position 0 is replaced in the drop-down by a zero-height, GONE view. The prompt therefore
     * still shows as the initial closed selection but cannot be picked from the list.
     */
    private void setSpinner(ArrayList<String> relationList) {
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getMyActivity(), relationList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View mView;
                if (position == 0) {
                    TextViewVerdana tv = new TextViewVerdana(EklavyaYojnaFragment.this.getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    mView = tv;
                } else {
                    // Pass convertView as null to prevent reuse of special case views
                    mView = super.getDropDownView(position, null, parent);
                }
                // Turns off the vertical scrollbar on the drop-down list each time a row is built.
                parent.setVerticalScrollBarEnabled(false);
                return mView;
            }
        };
        sp_relation.setAdapter(spinnerAdapter);
        sp_relation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any real relation is copied from relationList by position. The prompt row yields
                // "", which ValidateFields treats the same as no choice.
                if (position > 0) {
                    strRelation = relationList.get(position);
                } else {
                    strRelation = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The host has to be an ActivityMain for this cast. The result is null once the fragment is
     * detached, which the submit error listener checks for.
     */
    private ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    /**
     * Builds a fingerprint of the inputs that shape the PDF: eleven values and then each
     * attachment name, one per line. Name, office address and email are left out, since the PDF
     * takes name and office from SharedPrefUtil and does not print the email. It reads the str
     * fields, so ValidateFields must run first.
     */
    private String pdfInputs() {
        StringBuilder sb = new StringBuilder();
        // A null value appends as "null", so a null and a later empty relation give different
        // fingerprints. Editing the loan amount from 5000 to 6000 changes one line and forces the
        // PDF to be generated again.
        for (String s : new String[]{strmobile, straddress1, straadhar_no, strbusiness_name, strbusiness_address, stramount_start, stramount_loan, strsource, strRelation, strrgp, strrgs}) {
            sb.append(s).append('\n');
        }
        for (AttachedFileModule f : attachedFileList) {
            sb.append(f.getFileName()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Null is ignored, and a failure while closing is only logged, so callers can use this in
     * cleanup without extra handling.
     */
    private static void closeQuietly(Closeable c) {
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
     * Submit checks, in order: network, field validation, agreement, and whether the PDF is still
     * current. Only then does it send.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ek_submit:
                if (AppUtils.isConnectedToNetwork(getMyActivity())) {
                    if (ValidateFields() == 1) {
                        if (cb_agree.isChecked()) {
                            // The fingerprint is recomputed from the values ValidateFields just
                            // refreshed. Any change to a fingerprinted field or to the attachment
                            // set since generation stops the submit.
                            if (!pdfInputs().equals(pdfSource)) {
                                Toast.makeText(getMyActivity(), "Please generate the PDF again.", Toast.LENGTH_LONG).show();
                                break;
                            }
                            submitEklavyaForm();
                        } else {
                            Toast.makeText(getMyActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bt_ek_createPdf:
                // Generating uses the same validation and agreement check as submitting, so a PDF
                // is only built from a complete form.
                if (ValidateFields() == 1) {
                    if (cb_agree.isChecked()) {
                        // Clears names left from earlier runs, so generating twice does not list
                        // the attachments twice.
                        sb_file.setLength(0);
                        for (AttachedFileModule module : attachedFileList) {
                            String file_name = module.getFileName();
                            sb_file.append(file_name);
                            sb_file.append(",");
                        }
                        strFileNames = sb_file.toString();
                        // The snapshot is taken on the main thread from the freshly validated
                        // values, before the background task starts building the PDF.
                        pdfSource = pdfInputs();
                        new GeneratePDF().execute();

                    } else {
                        Toast.makeText(getActivity(), R.string.please_accept_term_and_conditions, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.bt_ek_attachment:
                showMenu();
                break;
            case R.id.bt_help_eklavya:
                // Both lists are emptied before each request, so repeated taps do not duplicate
                // entries in the dialog.
                help_show_list.clear();
                help_pdf_list.clear();
                // Sends a single const_id parameter. The response is parsed as an array of
                // HelpPdf.
                HashMap<String, String> params = new LinkedHashMap<>(1);
                params.put("const_id", "sb_8");
                CallWebservice.getWebservice(true, getActivity(), Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/get_welfare_policy.php", params, new VolleyResponseListener<HelpPdf>() {
                    @Override
                    public void onError(String message) {
                        Toast.makeText(getMyActivity(), message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(HelpPdf[] _helpPdf_list, String Tag) {
                        // An empty array, or one whose first element is null, shows the no-data
                        // toast instead of a dialog.
                        if (_helpPdf_list.length > 0 && _helpPdf_list[0] != null) {
                            for (HelpPdf pdf : _helpPdf_list) {
                                help_pdf_list.add(pdf);
                                help_show_list.add(pdf.getDocument_name());
                            }
                            // The dialog title is the Tag passed back with the response, and its
                            // list shows help_show_list through the shared SpinnerAdapter.
                            final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
                            LayoutInflater inflater = getMyActivity().getLayoutInflater();
                            @SuppressLint("InflateParams") View convertView = inflater.inflate(R.layout.custom, null);
                            alertDialog.setView(convertView);
                            alertDialog.setTitle(Tag);
                            ListView lv = convertView.findViewById(R.id.listView1);
                            SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getMyActivity(), help_show_list);
                            lv.setAdapter(spinnerAdapter);
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    alertDialog.dismiss();
                                    HelpPdf pdf = help_pdf_list.get(position);
                                    try {
                                        // Spaces in the returned link are turned into %20 and the
                                        // result is prefixed with the portal base. The full
                                        // address is stored through SharedPrefUtil, and any
                                        // exception, such as a null link, is logged while HelpInfo
                                        // still opens.
                                        String path = "https://portal.example/frontend/web/" + pdf.getDocument_link().replaceAll(" ", "%20");
                                        SharedPrefUtil.sethelpurl(getMyActivity(), path);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    HelpInfo helpInfo = new HelpInfo();
                                    // HelpInfo replaces the content of parent_view and is put on
                                    // the back stack, so Back returns to this form.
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
        }
    }

    /**
     * Returns 1 when every check passes and 0 at the first failure, after showing that field's
     * toast. All EditText values are read and trimmed before any check, so the str fields are
     * current even when validation fails.
     */
    private int ValidateFields() {
        strname = et_name.getText().toString().trim();
        strmobile = et_mobile.getText().toString().trim();
        straddress = et_address.getText().toString().trim();
        stremail = et_email.getText().toString().trim();
        straddress1 = et_address1.getText().toString().trim();
        straadhar_no = et_aadhar_no.getText().toString().trim();
        strbusiness_name = et_business_name.getText().toString().trim();
        strbusiness_address = et_business_address
                .getText().toString().trim();
        stramount_start = et_amount_start.getText().toString().trim();
        stramount_loan = et_amount_loan.getText().toString().trim();
        strsource = et_source.getText().toString().trim();
        if (TextUtils.isEmpty(strname)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_name, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(strmobile)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_mobile_no, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(straddress)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_address, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(stremail)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        }
        // Runs after the emptiness check and uses the platform email pattern through isValidEmail.
        if (!isValidEmail(stremail)) {
            Toast.makeText(getMyActivity(), R.string.enter_valid_email_id, Toast.LENGTH_SHORT).show();
            return 0;
        }
        // Relation is checked straight after email, ahead of the remaining text fields. Both null
        // and the placeholder's "" fail here.
        if (strRelation == null || strRelation.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.please_select_relation, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(straddress1)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_business_address, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(straadhar_no)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_aadhar_id, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(strbusiness_name)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_business_name, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(strbusiness_address)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_business_address, Toast.LENGTH_SHORT).show();
            return 0;
        }
        // strrgp holds the checked radio label or "", so this fails until a business-place option
        // is picked.
        if (TextUtils.isEmpty(strrgp) || strrgp.equals("")) {
            Toast.makeText(getMyActivity(), R.string.please_enter_business_place, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(stramount_start)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_amount_to_be_started, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(strrgs) || strrgs.equals("")) {
            Toast.makeText(getMyActivity(), R.string.select_document_submitted_or_not, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(stramount_loan)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_loan_amount, Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (TextUtils.isEmpty(strsource)) {
            Toast.makeText(getMyActivity(), R.string.please_enter_source, Toast.LENGTH_SHORT).show();
            return 0;
        }
        // At least one attachment is required. This also keeps strFileNames non-empty for the
        // substring in generatePdfSend.
        if (attachedFileList.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.please_attach_file, Toast.LENGTH_SHORT).show();
            return 0;
        }
        return 1;
    }

    /**
     * Posts the application as form parameters through the app's shared Volley queue, with a
     * progress dialog shown for the whole request.
     */
    private void submitEklavyaForm() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/welfare_eklvya_yojna.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // The reply must be JSON with "success" and "message". A missing key
                            // or invalid JSON goes to the catch below, which shows the generic
                            // error.
                            String status = jobj.getString("success");
                            String message = jobj.getString("message");
                            Log.v("Message", message);
                            // "1", compared without regard to case, means the form was accepted.
                            // Any other value shows the server's message as a toast.
                            if (status.equalsIgnoreCase("1")) {
                                JSONObject data = jobj.getJSONObject("data");
                                // optString returns "" when data has no transaction_id, so the
                                // dialog then shows an empty id.
                                transactionId = data.optString("transaction_id");
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
                                builder.setMessage(getString(R.string.form_submitted_successfully) + getString(R.string.your_transaction_id_is) + "  " + transactionId);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The success dialog cannot be cancelled, so the user has
                                        // to press OK, which leaves the form through the
                                        // activity's back handling.
                                        getMyActivity().onBackPressed();
                                    }
                                });
                                android.app.AlertDialog alert11 = builder.create();
                                alert11.show();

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
                // A network or server error closes the progress dialog and shows a message.
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                // The progress dialog is dismissed first. The toast is skipped once the fragment
                // has lost its activity.
                if (getMyActivity() == null) return;
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>(1);

                // The sevarth number comes from SharedPrefUtil, not from et_sevarth_no, so an
                // edited field value is not sent.
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                params.put("name", strname);
                params.put("mobile", strmobile);
                params.put("address", straddress);
                params.put("email", stremail);
                params.put("address1", straddress1);
                params.put("aadhar_no", straadhar_no);
                params.put("business_name", strbusiness_name);
                params.put("business_address", strbusiness_address);
                params.put("amount_start", stramount_start);
                params.put("amount_loan", stramount_loan);
                params.put("source", strsource);
                params.put("is_doc_submit", strrgs);
                params.put("business_place", strrgp);
                // pdfFile is set here, because the submit button is only enabled after a PDF has
                // been generated.
                params.put("pdfname", pdfFile.getName());
                params.put("relation", strRelation);

                //PDF convert to base64
                FileInputStream fis = null;
                try {
                    // The whole PDF is read in one call into a buffer sized to the file length,
                    // then encoded.
                    fis = new FileInputStream(pdfFile.getAbsoluteFile());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                byte[] byteArray = new byte[(int) pdfFile.length()];
                try {
                    fis.read(byteArray);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                closeQuietly(fis);
                // Base64.DEFAULT wraps its output with line breaks. A 3000-byte PDF becomes 4000
                // characters of encoded text plus those breaks.
                pdfbase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                params.put("pdfbase64", pdfbase64);

                // Every attachment becomes an object with filename and base64 fields, in list
                // order. The array is sent as its JSON text under eklvya_file_array.
                JSONArray jary = new JSONArray();
                for (int i = 0; i < attachedFileList.size(); i++) {
                    JSONObject jObjFile = new JSONObject();
                    try {
                        jObjFile.put("filename", attachedFileList.get(i).getFileName());
                        jObjFile.put("base64", attachedFileList.get(i).getBase64());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jary.put(jObjFile);
                }
                params.put("eklvya_file_array", String.valueOf(jary));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Each case checks only grantResults[0], the first permission in that request: CAMERA for the
     * camera request and READ_EXTERNAL_STORAGE for gallery and document.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    try {
                        Intent camera = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes to temp.jpg under _strMainPath, shared through
                        // FileProvider with the package name as authority. The provider's paths
                        // have to include that folder or getUriForFile throws.
                        String fpath = _strMainPath + "/";
                        filepath = new File(fpath + "temp.jpg");
                        camera.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        camera.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(
                                        getContext(),
                                        getMyActivity()
                                                .getPackageName(),
                                        filepath));
                        // The result comes back as CAMERA_CAPTURE, and onActivityResult acts on it
                        // only when the result is RESULT_OK.
                        startActivityForResult(camera, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(),
                                "No activity found to open this attachment.", Toast.LENGTH_LONG)
                                .show();
                    }

                } else {
                    Toast.makeText(getMyActivity(), R.string.camera_permission_not_granted,
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case GALLERY_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // This grant path picks with ACTION_PICK, while the menu uses
                    // ACTION_GET_CONTENT. Both return under the same code and are handled in the
                    // same way.
                    startActivityForResult(photoPickerIntent, REQUEST_GALLERY_PHOTO);
                } else {
                    Toast.makeText(getMyActivity(), R.string.gallery_permission_not_granted,
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case DOCUMENT_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A granted document permission opens the same chooser the menu opens
                    // directly.
                    showFileChooser();
                } else {
                    Toast.makeText(getMyActivity(), R.string.document_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        checkAndRequestPermissions();
    }


    /**
     * Runs on every onStart. It collects whichever of the five permissions are not yet granted
     * and, if any are missing, requests them through the activity with request code 1.
     */
    private void checkAndRequestPermissions() {
        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA
        };

        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : PERMISSIONS) {
            int result = ContextCompat.checkSelfPermission(getMyActivity(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            int PERMISSION_ALL = 1;
            ActivityCompat.requestPermissions(getMyActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_ALL);
        }

    }


    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Shows a full-width dialog with three buttons: document, camera and gallery. Each button
     * either starts its picker or requests the permissions it needs, then closes the dialog.
     */
    private void showMenu() {
        // custom dialog
        final Dialog dialog = new Dialog(getMyActivity());
        dialog.setContentView(R.layout.floating_action_menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageButton document = dialog.findViewById(R.id.attachment_document);
        ImageButton camera = dialog.findViewById(R.id.attachment_camera);
        ImageButton gallery = dialog.findViewById(R.id.attachment_gallery);


        document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android R, documents need both storage permissions; a missing one triggers
                // a request whose grant opens the chooser in onRequestPermissionsResult. From R
                // the chooser opens at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if ((ContextCompat.checkSelfPermission(getMyActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            || (ContextCompat.checkSelfPermission(getMyActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                        requestPermissions(
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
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

        camera.setOnClickListener(v -> {
            // Below R, capture needs camera and both storage permissions before the intent is
            // sent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if ((ContextCompat.checkSelfPermission(getMyActivity(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                        || (ContextCompat.checkSelfPermission(getMyActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        || (ContextCompat.checkSelfPermission(getMyActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                    requestPermissions(new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    try {
                        Intent camera1 = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = new File(
                                Environment
                                        .getExternalStorageDirectory()
                                        .getAbsolutePath());
                        // Picks the temp-file folder: the shared external root, or the
                        // app-specific folder above Q. mkdirs creates it if needed, and every
                        // capture overwrites the same temp.jpg.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            file = new File(ApplicationData.mMainContext
                                    .getExternalFilesDir("").getAbsolutePath());
                        }
                        file.mkdirs();
                        filepath = new File(file.getAbsolutePath() + "/temp.jpg");
                        camera1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        camera1.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(
                                        getContext(),
                                        getMyActivity()
                                                .getPackageName(),
                                        filepath));
                        startActivityForResult(camera1, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(),
                                "No activity found to open this attachment.", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            } else {
                // From R only CAMERA is checked, though all three are requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && (ContextCompat.checkSelfPermission(getMyActivity(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {

                    requestPermissions(new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    try {
                        Intent camera1 = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = new File(
                                Environment
                                        .getExternalStorageDirectory()
                                        .getAbsolutePath());
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            file = new File(ApplicationData.mMainContext
                                    .getExternalFilesDir("").getAbsolutePath());
                        }
                        file.mkdirs();
                        filepath = new File(file.getAbsolutePath() + "/temp.jpg");
                        camera1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        camera1.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(
                                        getContext(),
                                        getMyActivity()
                                                .getPackageName(),
                                        filepath));
                        startActivityForResult(camera1, CAMERA_CAPTURE);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(),
                                "No activity found to open this attachment.", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
            dialog.dismiss();

        });


        // Below R, the gallery needs both storage permissions; from R it opens directly. Either
        // way it asks for any image through ACTION_GET_CONTENT.
        gallery.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if ((ContextCompat.checkSelfPermission(getMyActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        || (ContextCompat.checkSelfPermission(getMyActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            GALLERY_PERMISSION_REQUEST_CODE);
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


    // Select file (PDF,XLS,DOC,PPT etc)
    private void showFileChooser() {
        // A wildcard type combined with EXTRA_MIME_TYPES lets the picker offer only the listed
        // text, PDF and office formats. CATEGORY_OPENABLE asks for URIs that can be opened as
        // streams, which AsyncTaskAttachFile needs.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        String[] mimetypes = {"text/*", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .docx
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xlsx
                "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/vnd.oasis.opendocument.text",
                "application/vnd.oasis.opendocument.spreadsheet", "application/vnd.oasis.opendocument.presentation",};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_DOC);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getMyActivity(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Get path from URI
    @SuppressWarnings("deprecation")
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getMyActivity().getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    @SuppressLint("SimpleDateFormat")
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Document and gallery results both pass their Uri to AsyncTaskAttachFile for copying and
        // encoding. A camera result is handled inline here. Exceptions from any branch are caught
        // and logged.
        try {
            // ------------------------------ Document attachment  ---------------------------------
            if (requestCode == REQUEST_DOC) {
                Uri returnUri = data.getData();
                AsyncTaskAttachFile asyncTaskAttachFile = new AsyncTaskAttachFile(returnUri);
                asyncTaskAttachFile.execute();
            } else if (requestCode == REQUEST_GALLERY_PHOTO) {
                Uri returnUri = data.getData();
                AsyncTaskAttachFile asyncTaskAttachFile = new AsyncTaskAttachFile(returnUri);
                asyncTaskAttachFile.execute();
            } else if (requestCode == CAMERA_CAPTURE && resultCode == Activity.RESULT_OK) {
                // decode the captured photo and save a compressed copy
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A cancelled capture adds nothing. Names are
                // "WEL_8_" + ddMMyyyy_HHmmss + "_" + a random number from 0 to 9999 + ".jpg". Two
                // captures in the same second share a name only if the random part also matches.
                int n = 10000;
                Random generator = new Random();
                n = generator.nextInt(n);

                // The timestamp has second resolution and is joined with the random number from
                // above to form the file name.
                SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy_HHmmss");
                String formattedDate = df.format(Calendar.getInstance().getTime());
                String name = "WEL_8_";
                String exten = ".jpg";
                final String filename = name + formattedDate + "_" + n + exten;

                File folder = new File(Environment.getExternalStorageDirectory() + "/mpolice");
                // The JPEG itself is written to the app-specific mpolice folder built below.
                // getParentFile().mkdirs() makes sure that folder exists before writing.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    folder = new File(ApplicationData.mMainContext
                            .getExternalFilesDir("")
                            + "/mpolice");
                }

                folder.mkdirs();

                //Check if already exists. If it does, then delete the image.
                File file = new File(ApplicationData.mMainContext
                        .getExternalFilesDir("") + "/mpolice", filename);
                file.getParentFile().mkdirs();
                // A leftover file with the same name is deleted before writing.
                if (file.exists()) {
                    file.delete();
                }
                picturePath = file.getAbsolutePath();
                // Decodes the full temp.jpg written by the camera app. The bitmap that
                // Utility.createImage returns is what gets published and saved.
                final Bitmap bmp = BitmapFactory
                        .decodeFile(filepath.getAbsolutePath(), options);
                Bitmap rotate_bmp = Utility.createImage(bmp);
                // Adds a copy to the device media store, titled with the current time in
                // milliseconds.
                MediaStore.Images.Media.insertImage(getActivity()
                        .getContentResolver(), rotate_bmp, String
                        .valueOf(System.currentTimeMillis()), "Description");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // The saved JPEG is compressed at quality 90 and then read back from disk for
                    // encoding, so the attachment holds the compressed bytes, not the camera
                    // original.
                    rotate_bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(out);
                }
                //Image converting to Base64 format
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file.getAbsoluteFile());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // A zero-length result adds nothing to the list. Otherwise the bytes are encoded
                // and stored, with the generated name and the saved path, as a new attachment.
                byte[] byteArray = new byte[(int) file.length()];
                if (byteArray.length > 0) { //attached file not empty
                    try {
                        fis.read(byteArray);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    attachment_base64 = Base64.encodeToString(byteArray,
                            Base64.DEFAULT);

                    AttachedFileModule file_model = new AttachedFileModule();
                    file_model.setFileName(filename);
                    file_model.setBase64(attachment_base64);
                    file_model.setFilePath(file.getAbsolutePath());
                    attachedFileList.add(file_model);
                    // The view model is updated right away, so a rebuilt view can restore this
                    // attachment.
                    fileViewModel.setFiles(attachedFileList);
                    // File count increase after attach file
                    tv_ek_attachment
                            .setText(getMyActivity().getString(R.string.file_attached_colon)
                                    + attachedFileList.size());
                    tv_ek_attachment
                            .setTextColor(ContextCompat.getColor(getMyActivity(), R.color.green));


                    rv_eklavya_file_list.setVisibility(View.VISIBLE);

                    rv_eklavya_file_list.setVisibility(View.VISIBLE);
                    fileListAdapter.notifyDataSetChanged();

                }
                closeQuietly(fis);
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
        if (pdfFile != null) {
            // init() disables the submit button every time the view is created. pdfFile is only
            // set once a PDF has been generated, so this restores the enabled look when the view
            // comes back with a PDF already made.
            bt_ek_submit.setEnabled(true);
            bt_ek_submit.setBackground(getResources().getDrawable(
                    R.drawable.bg_selector, getMyActivity().getTheme()));
        }
    }

    /**
     * Builds the PDF off the main thread behind a progress dialog, then, once it is built, enables
     * submit and offers to open the file.
     */
    private class GeneratePDF extends AsyncTask<String, String, String> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute, so the user cannot act on the form
         * while the PDF is being built.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getMyActivity(),
                    getString(R.string.generating_pdf), getString(R.string.please_wait));
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.dismiss();
            // generatePdfSend sets pdfFile to null when it fails. Submit is then held disabled
            // with its orange background and a generic error is shown.
            if (pdfFile == null) {
                bt_ek_submit.setEnabled(false);
                bt_ek_submit.setBackgroundColor(ContextCompat.getColor(getMyActivity(), R.color.btn_orange));
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            // Submit is enabled once a PDF is built, and the open dialog uses the pdfFile set
            // during generation.
            bt_ek_submit.setEnabled(true);
            bt_ek_submit.setBackground(getResources().getDrawable(
                    R.drawable.bg_selector, getMyActivity().getTheme()));
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMyActivity());
            builder.setMessage(R.string.pdf_generated_do_you_want_to_open);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The viewer gets a content URI for the PDF through FileProvider,
                            // along with read permission on it.
                            Uri uri = FileProvider.getUriForFile(getMyActivity(), ApplicationData.PACKGE_NAME, pdfFile);
                            intent.setDataAndType(uri, "application/pdf");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Intent openInChooser = Intent.createChooser(intent,
                                    "Open File");
                            try {
                                // Code 100 matches no branch in onActivityResult, so returning
                                // from the viewer changes nothing here.
                                startActivityForResult(openInChooser, 100);
                                dialog.dismiss();
                            } catch (ActivityNotFoundException e) {
                                dialog.dismiss();
                                Toast.makeText(getActivity(),
                                        R.string.pdf_reader_is_not_found_please_install_and_try, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            android.app.AlertDialog alert11 = builder.create();
            alert11.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on the AsyncTask worker thread. The result string is unused; onPostExecute
            // learns of success through pdfFile instead.
            generatePdfSend();
            return null;
        }
    }


    /**
     * Writes a two-page application PDF to pdfFile. Page one holds the headings, a two-column
     * table of the entries and the signature block. Page two holds the undertaking, a signature
     * line, the same block again and two witness lines. The name, sevarth number and office in the
     * table come from SharedPrefUtil, not from the form fields, so edits to those fields do not
     * reach the PDF. Mobile, address, Aadhaar, business and amount values come from the EditTexts.
     */
    private void generatePdfSend() {
        // A stored buckle number of literal "null" is formatted as " (null )" in onCreateView. It
        // is blanked here so the signature lines do not print it.
        if (buckleNo.equalsIgnoreCase(" (null )")) {
            buckleNo = "";
        }
        // Declared outside the try so the catch can close the stream when building fails partway.
        FileOutputStream pdfOut = null;
        try {
            Document document = new Document();
            document.open();

            // The name is the generation time plus ".pdf", so two generations in the same second
            // share a name and the second overwrites the first.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String formattedDate = df.format(Calendar.getInstance().getTime());
            String exten = ".pdf";
            String path;
            // Above Android N the PDF is stored under the app-specific external folder in
            // mPolice/mpolicePDF; otherwise under the shared external root. Both folders are
            // created if missing.
            path = Environment.getExternalStorageDirectory() + "/" + "mPolice" + "/" + "mpolicePDF" + "/";
            File wallpaperDirectory = new File(path);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                ApplicationData.getInstance();
                path = ApplicationData.mMainContext.getExternalFilesDir("")
                        + "/" + "mPolice" + "/" + "mpolicePDF" + "/";
                wallpaperDirectory = new File(path);
                wallpaperDirectory.mkdirs();
            } else {
                wallpaperDirectory.mkdirs();
            }
            String file = formattedDate + exten;
            // pdfFile is assigned before anything is written. Submit, onResume and the open dialog
            // all treat a non-null pdfFile as a generated PDF.
            pdfFile = new File(wallpaperDirectory, file);
            // pdfName mirrors the file name. The request sends pdfFile.getName(), which is the
            // same string.
            pdfName = formattedDate + exten;

            pdfOut = new FileOutputStream(pdfFile);
            PdfWriter.getInstance(document, pdfOut);

            // Every Devanagari label in this document is drawn to a bitmap by textAsBitmap and
            // added as an image, so its look does not depend on this font. The font styles the
            // paragraphs that hold those images and sets the table's typed values.
            BaseFont bf = BaseFont.createFont("assets/mangal.ttf",
                    BaseFont.IDENTITY_H, true);

            BaseColor myColor = new BaseColor(0, 0, 0);
            Font myfont = new Font(bf, 20, Font.UNDERLINE, myColor);

            document.open();
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);


            String paritras = "परिशिष्ट – “ अ ”";
            ByteArrayOutputStream stream5 = new ByteArrayOutputStream();
            // textAsBitmap wraps at a fixed 540 px, so the leading spaces push this short heading
            // toward the right of its bitmap.
            Bitmap bitmap4 = textAsBitmap("                                                                             " + paritras, 14, 2, 200);
            bitmap4.compress(Bitmap.CompressFormat.JPEG, 100, stream5);
            Image myImg0 = Image.getInstance(stream5.toByteArray());
            Paragraph title0 = new Paragraph();
            title0.setAlignment(Element.ALIGN_CENTER);
            title0.setFont(myfont);
            title0.add(myImg0);
            document.add(title0);

            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            String paripatrak = " परिपत्रक क्र. पोमसं/२८-ए/४९३७/उद्योजकता व कौशल्य विकास/७९/२०१८ एकलव्य योजना - उद्योजकता व कौशल्य विकास अंतर्गत अग्रिम मिळण्याबाबतचा विहित नमुना ";
            ByteArrayOutputStream stream6 = new ByteArrayOutputStream();
            Bitmap bitmap5 = textAsBitmap(paripatrak, 14, 2, 200);
            bitmap5.compress(Bitmap.CompressFormat.JPEG, 100, stream6);
            Image myImg00 = Image.getInstance(stream6.toByteArray());
            Paragraph title00 = new Paragraph();
            title00.setAlignment(Element.ALIGN_MIDDLE);
            title00.setFont(myfont);
            title00.add(myImg00);
            document.add(title00);

            // Table of employee details
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            String Karmachari = "कर्मचाऱ्याचे नाव";
            // Each table label is drawn at text size 22 and compressed to a JPEG at quality 100
            // before iText can embed it as an image.
            Bitmap bitmap = textAsBitmap(Karmachari, 22, 4, 200);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Image myImg = Image.getInstance(stream.toByteArray());

            ByteArrayOutputStream stream00 = new ByteArrayOutputStream();
            String mobileLabel = "मोबाईल नंबर";
            Bitmap bitmap1 = textAsBitmap(mobileLabel, 22, 4, 200);
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream00);
            Image myImg00a = Image.getInstance(stream00.toByteArray());

            ByteArrayOutputStream stream01 = new ByteArrayOutputStream();
            String sevarth_no1 = "सेवार्थ नंबर ";
            Bitmap bitmap2 = textAsBitmap(sevarth_no1, 22, 4, 200);
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, stream01);
            Image myImg01 = Image.getInstance(stream01.toByteArray());

            ByteArrayOutputStream stream02 = new ByteArrayOutputStream();
            String kaaryalaya = "कार्यालयाचे/ पोलीस स्टेशन नाव व पत्ता.";
            Bitmap bitmap3 = textAsBitmap(kaaryalaya, 22, 4, 200);
            bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, stream02);
            Image myImg02 = Image.getInstance(stream02.toByteArray());

            ByteArrayOutputStream stream21 = new ByteArrayOutputStream();
            String mahititi = "ज्या नातेवाईकांसाठी कर्ज घ्यावयाचे आहे, त्याचे नाव.";
            Bitmap Mahititibitmap = textAsBitmap(mahititi, 22, 4, 200);
            Mahititibitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream21);
            Image Mahititimyimg = Image.getInstance(stream21.toByteArray());

            ByteArrayOutputStream stream31 = new ByteArrayOutputStream();
            String anudan = "लाभार्थीचा आधारक्रमांक.";
            Bitmap anudanbitmap = textAsBitmap(anudan, 22, 4, 200);
            anudanbitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream31);
            Image anudanmyimg = Image.getInstance(stream31.toByteArray());

            ByteArrayOutputStream stream3 = new ByteArrayOutputStream();
            String karja = "कोणता व्यवसाय सुरु करावयाचा आहे. ";
            Bitmap karjabitmap = textAsBitmap(karja, 22, 4, 200);
            karjabitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream3);
            Image myImg21 = Image.getInstance(stream3.toByteArray());

            ByteArrayOutputStream stream31a = new ByteArrayOutputStream();
            String karja1 = "ज्या ठिकाणी व्यवसाय चालू करणार आहे त्या ठिकाणचा पत्ता";
            Bitmap karjabitmap1 = textAsBitmap(karja1, 22, 4, 200);
            karjabitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream31a);
            Image myImg31a = Image.getInstance(stream31a.toByteArray());


            ByteArrayOutputStream stream41 = new ByteArrayOutputStream();
            String anudani1 = "व्यवसायाची जागा पोलीस विभागाची आहे का ?";
            Bitmap anudani11 = textAsBitmap(anudani1, 22, 4, 200);
            anudani11.compress(Bitmap.CompressFormat.JPEG, 100, stream41);
            Image myImg41 = Image.getInstance(stream41.toByteArray());

            ByteArrayOutputStream stream4 = new ByteArrayOutputStream();
            String anudani = "व्यवसायासाठी लागणारी एकूण रक्कम.";
            Bitmap anudani1bitmap = textAsBitmap(anudani, 22, 4, 200);
            anudani1bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream4);
            Image myImg51 = Image.getInstance(stream4.toByteArray());

            ByteArrayOutputStream stream6a = new ByteArrayOutputStream();
            String agrimmagani = "अग्रीमसाठी मागणी केलेली रक्कम.";
            Bitmap agrimbitmap = textAsBitmap(agrimmagani, 22, 4, 200);
            agrimbitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream6a);
            Image myImg61 = Image.getInstance(stream6a.toByteArray());

            ByteArrayOutputStream stream61 = new ByteArrayOutputStream();
            String agrimvyitrikt = "अग्रीमव्यतिरिक्त भांडवल उभारणीचे ईतर स्रोत.";
            Bitmap agrimvyitriktbitmap = textAsBitmap(agrimvyitrikt, 22, 4, 200);
            agrimvyitriktbitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream61);
            Image agrimvyitriktmyimg = Image.getInstance(stream61.toByteArray());

            ByteArrayOutputStream stream7 = new ByteArrayOutputStream();
            String vetantun = "वेतनातून अग्रिम वजाती भरण्याबाबत हमीपत्र जोडले आहे का ?";
            Bitmap vetantunbitmap = textAsBitmap(vetantun, 22, 4, 200);
            vetantunbitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream7);
            Image vetantunmyimg = Image.getInstance(stream7.toByteArray());

            ByteArrayOutputStream stream8 = new ByteArrayOutputStream();
            String natewaik = "ज्या नातेवाईकांसाठी कर्ज घ्यावयाचे आहे, त्याचे नाते.";
            Bitmap natewaikbitmap = textAsBitmap(natewaik, 22, 4, 200);
            natewaikbitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream8);
            Image natewaikmyimg = Image.getInstance(stream8.toByteArray());

            ByteArrayOutputStream stream9 = new ByteArrayOutputStream();
            // The relation value is Devanagari text from relationList, so it is drawn as an image
            // like the labels, while the other values are typed with valueFont.
            Bitmap bitmapRelation = textAsBitmap(strRelation, 22, 4, 200);
            bitmapRelation.compress(Bitmap.CompressFormat.JPEG, 100, stream9);
            Image myImgRelation = Image.getInstance(stream9.toByteArray());

            // Two columns weighted 120:80 across the full width, which makes labels take 60
            // percent and values 40 percent.
            PdfPTable table1 = new PdfPTable(2);
            table1.setWidths(new int[]{120, 80});
            table1.setWidthPercentage(100);
            Font valueFont = new Font(bf, 12, Font.NORMAL, myColor);

            // Cells fill the table left to right, so they are added in label/value pairs: 14 pairs
            // make 14 rows. Adding an odd cell would shift every later cell into the wrong column.
            table1.addCell(myImg);
            table1.addCell(new Phrase(SharedPrefUtil.getFullUserName(getMyActivity()), valueFont));
            table1.addCell(myImg00a);
            table1.addCell(new Phrase(et_mobile.getText().toString(), valueFont));

            table1.addCell(myImg01);
            table1.addCell(new Phrase(SharedPrefUtil.getSevarthId(getMyActivity()), valueFont));

            table1.addCell(myImg02);
            table1.addCell(new Phrase(SharedPrefUtil.getcityname(getMyActivity()) + ", " + SharedPrefUtil.getPoliceStation(getMyActivity()), valueFont));

            table1.addCell(natewaikmyimg);
            table1.addCell(myImgRelation);

            table1.addCell(Mahititimyimg);
            table1.addCell(new Phrase(et_address1.getText().toString(), valueFont));

            table1.addCell(anudanmyimg);
            table1.addCell(new Phrase(et_aadhar_no.getText().toString(), valueFont));

            table1.addCell(myImg21);
            table1.addCell(new Phrase(et_business_name.getText().toString(), valueFont));

            table1.addCell(myImg31a);
            table1.addCell(new Phrase(et_business_address.getText().toString(), valueFont));

            table1.addCell(myImg41);
            // The business-place and document-submitted rows print the radio labels stored by the
            // listeners, not EditText text.
            table1.addCell(new Phrase(strrgp, valueFont));

            table1.addCell(myImg51);
            table1.addCell(new Phrase(et_amount_start.getText().toString(), valueFont));

            table1.addCell(myImg61);
            table1.addCell(new Phrase(et_amount_loan.getText().toString(), valueFont));

            table1.addCell(agrimvyitriktmyimg);
            table1.addCell(new Phrase(et_source.getText().toString(), valueFont));

            table1.addCell(vetantunmyimg);
            table1.addCell(new Phrase(strrgs, valueFont));

            document.add(table1);
            document.add(Chunk.NEWLINE);


            Paragraph title00a = new Paragraph();
            title00a.setAlignment(Element.ALIGN_JUSTIFIED);
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            // Drops the trailing comma, so "a.pdf,b.jpg," prints as "a.pdf,b.jpg". Validation
            // guarantees at least one attachment, so the string is never empty here. This line is
            // compressed as PNG rather than JPEG.
            Bitmap bitmapa = textAsBitmap("संलग्न कागदपत्र :- " + strFileNames.substring(0, strFileNames.length() - 1), 12, 4, 200);
            bitmapa.compress(Bitmap.CompressFormat.PNG, 100, stream1);
            Image myImga = Image.getInstance(stream1.toByteArray());
            title00a.add(myImga);
            document.add(title00a);


            // Remarks, place/date and signature block
            ByteArrayOutputStream stream10 = new ByteArrayOutputStream();
            String Policenireekshan = "पोलीस निरीक्षक / कार्यालयप्रमुख यांचे अभिप्राय :-";
            Bitmap bitmap10 = textAsBitmap(Policenireekshan, 10, 2, 200);
            bitmap10.compress(Bitmap.CompressFormat.JPEG, 100, stream10);
            Image remarksImg = Image.getInstance(stream10.toByteArray());

            Paragraph remarksParagraph = new Paragraph();
            remarksParagraph.setAlignment(Element.ALIGN_CENTER);
            remarksParagraph.setFont(myfont);
            remarksParagraph.add(remarksImg);
            document.add(remarksParagraph);

            ByteArrayOutputStream stream100 = new ByteArrayOutputStream();
            // The place and date prompts sit on separate lines, and the spaces push the
            // applicant-signature label to the right within the 540 px wrap.
            String thikan = "ठिकाण :-\n" + "दिनांक :-" + "                                                                                                " +
                    "अर्जदाराची स्वाक्षरी";


            Bitmap bitmap100 = textAsBitmap(thikan, 12, 2, 200);
            bitmap100.compress(Bitmap.CompressFormat.JPEG, 100, stream100);
            Image placeDateImg = Image.getInstance(stream100.toByteArray());

            Paragraph placeDateParagraph = new Paragraph();
            placeDateParagraph.setAlignment(Element.ALIGN_CENTER);
            placeDateParagraph.setFont(myfont);
            placeDateParagraph.add(placeDateImg);
            document.add(placeDateParagraph);

            Paragraph title3 = new Paragraph();
            title3.setAlignment(Element.ALIGN_RIGHT);

            ByteArrayOutputStream stream11 = new ByteArrayOutputStream();
            // The signature block lists the name, the designation with buckleNo, the city and the
            // deputed unit, one per line, all taken from SharedPrefUtil and drawn at size 26.
            String sevark = SharedPrefUtil.getFullUserName(getMyActivity()) + "\n" + SharedPrefUtil.getDesignation(getMyActivity()) + buckleNo + "\n" +
                    SharedPrefUtil.getcityname(getMyActivity()) + "\n" +
                    SharedPrefUtil.getUserDeputedUnitName(getMyActivity());
            Bitmap bitmap11 = textAsBitmap(sevark, 26, 4, 200);
            bitmap11.compress(Bitmap.CompressFormat.JPEG, 100, stream11);
            Image myImg1 = Image.getInstance(stream11.toByteArray());
            myImg1.setAlignment(Image.RIGHT);

            ByteArrayOutputStream stream12a = new ByteArrayOutputStream();
            // Built from the "from" and "police" string resources, so it follows the app's current
            // language.
            String patish = getMyActivity().getString(R.string.from) + getMyActivity().getString(R.string.police);
            Bitmap bitmap12a = textAsBitmap(patish, 26, 4, 200);
            bitmap12a.compress(Bitmap.CompressFormat.JPEG, 100, stream12a);
            Image myImg000a = Image.getInstance(stream12a.toByteArray());

            Paragraph title0a = new Paragraph();
            title0a.setAlignment(Element.ALIGN_RIGHT);

            ByteArrayOutputStream stream12 = new ByteArrayOutputStream();
            String prati = "सेवेत सविनय,\n" + SharedPrefUtil.getFullUserName(getMyActivity()) + "\n" + SharedPrefUtil.getDesignation(getMyActivity()) + buckleNo + "\n"
                    + mobile + "\n" + SharedPrefUtil.getUserDeputedUnitName(getMyActivity()) + "\n" + SharedPrefUtil.getcityname(getMyActivity());
            Bitmap bitmap12 = textAsBitmap(prati, 26, 4, 200);
            bitmap12.compress(Bitmap.CompressFormat.JPEG, 100, stream12);
            Image myImg12 = Image.getInstance(stream12.toByteArray());
            myImg12.setAlignment(Image.RIGHT);

            // A borderless two-column table with equal widths. Row one holds the "from" block on
            // the left and the signature block on the right; the four empty cells that follow only
            // pad two more rows.
            PdfPTable table = new PdfPTable(2);
            table.setTotalWidth(288);
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            table.setWidthPercentage(100);
            table.setWidths(new float[]{1, 1});
            PdfPCell cell1 = new PdfPCell();
            cell1.setBorder(Rectangle.NO_BORDER);
            cell1.setPadding(0);
            cell1.addElement(myImg000a);
            PdfPCell cell2 = new PdfPCell();
            cell2.addElement(myImg1);
            cell2.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            cell2.setBorder(Rectangle.NO_BORDER);

            PdfPCell cell123 = new PdfPCell();
            PdfPCell c12 = new PdfPCell();
            cell123.setBorder(Rectangle.NO_BORDER);
            c12.setBorder(Rectangle.NO_BORDER);
            cell123.setPadding(0);
            cell123.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);

            table.addCell(cell1);
            table.addCell(cell2);
            table.addCell(c12);

            table.addCell(c12);
            table.addCell(cell123);
            table.addCell(c12);
            title0a.add(table);
            title0a.trim();
            document.add(title0a);

            //Page 2
            document.newPage();
            ByteArrayOutputStream stream121b = new ByteArrayOutputStream();
            // Page two begins with its own heading, pushed right with leading spaces in the same
            // way as the page-one heading.
            String paritras1 = "                                                                             " + "परिशिष्ट – “ ड ”";
            Bitmap bitmap121b = textAsBitmap(paritras1, 14, 2, 200);
            bitmap121b.compress(Bitmap.CompressFormat.JPEG, 100, stream121b);
            Image myImg0b = Image.getInstance(stream121b.toByteArray());
            Paragraph title0b = new Paragraph();
            title0b.setAlignment(Element.ALIGN_CENTER);
            title0b.setFont(myfont);
            title0b.add(myImg0b);
            document.add(title0b);


            ByteArrayOutputStream stream121 = new ByteArrayOutputStream();
            String hamipatra = "                                                                             " + "-: हमीपत्र :-";

            Bitmap bitmap121 = textAsBitmap(hamipatra, 14, 2, 200);
            bitmap121.compress(Bitmap.CompressFormat.JPEG, 100, stream121);
            Image myImg01a = Image.getInstance(stream121.toByteArray());
            Paragraph title0b1 = new Paragraph();
            title0b1.setAlignment(Element.ALIGN_CENTER);
            title0b1.add(myImg01a);
            document.add(title0b1);

            ByteArrayOutputStream stream0b = new ByteArrayOutputStream();
            String Naw = "                                                                             " + "************";
            Bitmap bitmap0b = textAsBitmap(Naw, 14, 2, 200);
            bitmap0b.compress(Bitmap.CompressFormat.JPEG, 100, stream0b);
            Image myImg01b = Image.getInstance(stream0b.toByteArray());
            Paragraph title0b2 = new Paragraph();
            title0b2.setAlignment(Element.ALIGN_CENTER);
            title0b2.add(myImg01b);
            document.add(title0b2);

            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            document.add(Chunk.NEWLINE);

            ByteArrayOutputStream stream1211 = new ByteArrayOutputStream();
            // The undertaking fills in the stored name, the business name twice and the loan
            // amount from the EditTexts as they read at generation time. Edits made afterwards
            // change the fingerprint and force a new PDF.
            String Mannge = "             मी  " + SharedPrefUtil.getFullUserName(getMyActivity()) + "  असे जाहीर करतो की, माझा पाल्य / पती / पत्नी यास / हीस एकलव्य योजना -" +
                    " - उद्योजकता व कौशल्य विकास अंतर्गत " + et_business_name.getText().toString() + " हा व्यवसाय करण्यासाठी मिळालेले रु. " + et_amount_loan.getText().toString() + " /- चे" +
                    " अग्रिम फक्त " + et_business_name.getText().toString() + " हा व्यवसाय करण्याकरिताच वापरेन. तसेच मी असेही जाहीर करतो की, माझा पाल्य / पती / पत्नी सदरचा व्यवसाय पोलीस विभागाच्या परिसरात करणार नाही. तसेच अग्रीमवितरीत करण्याच्या दिनांकापासून परतफेड, ६ महिन्यानंतर १८ मासिक हप्त्यात बिनव्याजी, वेतनातून वसूल करण्याची मी संमती देत आहे. सदर व्यवसाय माझा पाल्य / पती / पत्नी यांनी ३ महिन्यात सुरु केला नाही, तर अग्रीमाची सर्व रक्कम वार्षिक १२% व्याजदराने वसूल करण्यास मी संमती देत आहे.";
            Bitmap bitmap1211 = textAsBitmap(Mannge, 12, 2, 200);
            bitmap1211.compress(Bitmap.CompressFormat.JPEG, 100, stream1211);
            Image myImg10121 = Image.getInstance(stream1211.toByteArray());
            Paragraph title101211 = new Paragraph();
            title101211.setAlignment(Element.ALIGN_CENTER);
            title101211.add(myImg10121);

            document.add(title101211);

            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            ByteArrayOutputStream stream0121 = new ByteArrayOutputStream();
            String arjadaranchi = "                                                                                                                 " + "अर्जदाराची स्वाक्षरी";
            Bitmap bitmap0121 = textAsBitmap(arjadaranchi, 12, 2, 200);
            bitmap0121.compress(Bitmap.CompressFormat.JPEG, 100, stream0121);
            Image myImg0121 = Image.getInstance(stream0121.toByteArray());
            Paragraph title10121 = new Paragraph();
            title10121.setAlignment(Element.ALIGN_RIGHT);
            title10121.add(myImg0121);
            document.add(title10121);

            // The same paragraph object as on page one is added again, so its table prints a
            // second time under the undertaking's signature.
            document.add(title0a);

            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            ByteArrayOutputStream stream1211a = new ByteArrayOutputStream();
            String sakedar1 = "१. साक्षीदारांचे नाव व सही :-";
            Bitmap bitmap1211a = textAsBitmap(sakedar1, 12, 2, 200);
            bitmap1211a.compress(Bitmap.CompressFormat.JPEG, 100, stream1211a);
            Image myImg1211a = Image.getInstance(stream1211a.toByteArray());
            Paragraph title12111a = new Paragraph();
            title12111a.setAlignment(Element.ALIGN_LEFT);
            title12111a.add(myImg1211a);
            document.add(title12111a);

            document.add(Chunk.NEWLINE);
            document.add(Chunk.NEWLINE);

            ByteArrayOutputStream stream1212a = new ByteArrayOutputStream();
            String sakedar2 = "२. साक्षीदारांचे नाव व सही :-";
            Bitmap bitmap1212a = textAsBitmap(sakedar2, 12, 2, 200);
            bitmap1212a.compress(Bitmap.CompressFormat.JPEG, 100, stream1212a);
            Image myImg10121a = Image.getInstance(stream1212a.toByteArray());
            Paragraph title12121a = new Paragraph();
            title12121a.setAlignment(Element.ALIGN_LEFT);
            title12121a.add(myImg10121a);
            document.add(title12121a);

            // Closing the document finishes the PDF. Until then the file may be incomplete.
            document.close();

        } catch (Exception e) {
            // Any failure while building, including font or image errors, lands here. The stream
            // is closed and pdfFile is cleared so onPostExecute reports the error and keeps submit
            // disabled.
            e.printStackTrace();
            closeQuietly(pdfOut);
            pdfFile = null;
        }
    }

    /**
     * Renders text into a white ARGB_8888 bitmap using a bold default typeface in black at the
     * given size. The layout wraps at a fixed 540 px with a line-spacing multiplier of 2.0 plus
     * 2.0 extra, so the bitmap is 540 wide and as tall as its wrapped lines.
     */
    public Bitmap textAsBitmap(String text, float textSize, float mLineSpacing, int width) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(20);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        paint.ascent();
        StaticLayout mTextLayout = new StaticLayout(text, 0, text.length(), paint, 540,
                Layout.Alignment.ALIGN_NORMAL, (float) 2.0, (float) 2.0, false);
        // The bitmap takes the layout's exact width and height, so longer text produces a taller
        // image rather than being cut off.
        Bitmap image = Bitmap.createBitmap(mTextLayout.getWidth(), mTextLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Callers compress to JPEG, which has no alpha channel. Filling with white keeps the
        // background from turning black where pixels were transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(image, 5, 5, null);
        mTextLayout.draw(canvas);

        return image;
    }


    /**
     * Copies a picked content Uri into app storage off the main thread. The copy is then read
     * back, base64-encoded and added to the attachment list in onPostExecute on the main thread,
     * behind a non-cancellable progress dialog.
     */
    public class AsyncTaskAttachFile extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        Uri returnUri;

        public AsyncTaskAttachFile(Uri uri) {
            returnUri = uri;
        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream is = null;
            OutputStream os = null;

            // Queries every column of the Uri only to read its display name, which becomes the
            // copy's file name.
            Cursor cursor = getMyActivity().getContentResolver()
                    .query(returnUri, null, null, null, null);
            int nameIndex = 0;
            if (cursor != null) {
                nameIndex = cursor
                        .getColumnIndex(OpenableColumns.DISPLAY_NAME);
            }
            if (cursor != null) {
                cursor.moveToFirst();
            }


            // Copies go to Pictures/Attachment: the shared public folder, or the app-specific one
            // above Android N.
            File folder = null;
            try {
                folder = new File(
                        Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "Attachment");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    folder = new File(ApplicationData.mMainContext
                            .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                            + "/Attachment");
                }
                folder.mkdirs();

                // Reset first, so a failed query cannot leave the previous attachment's file to be
                // added again.
                attachedFile = null;
                if (cursor != null) {
                    // The display name is reduced to its last path segment, so a name such as
                    // "x/y/report.pdf" is saved as "report.pdf" inside the folder. Picking the
                    // same name twice overwrites the copy on disk but adds a second list entry.
                    attachedFile = new File(folder, lastPathSegment(cursor
                            .getString(nameIndex)));
                }
                is = getMyActivity().getContentResolver().openInputStream(
                        returnUri);
                if (attachedFile != null) {
                    os = new FileOutputStream(attachedFile);
                }

                // Streams the content in 4 KB chunks until read returns -1. When there is no
                // output file, the input is drained without being written.
                byte[] buffer = new byte[4 * 1024];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    if (os != null) {
                        os.write(buffer, 0, read);
                    }
                }
                if (os != null) {
                    os.flush();
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed through closeQuietly, then each stream is closed on its
                // own, so one failed close does not skip the others.
                closeQuietly(cursor);
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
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
        protected void onPostExecute(String fileName) {
            super.onPostExecute(fileName);
            // With no copy there is nothing to encode. The progress dialog is dismissed and a
            // missing-file toast is shown.
            if (attachedFile == null) {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }
            String fnName = attachedFile.getName();
            //Image converting to Base64 format
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(attachedFile.getAbsoluteFile());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // A copied file of zero bytes is treated as missing and is not added.
            byte[] byteArray = new byte[(int) attachedFile.length()];
            if (byteArray.length > 0) { //attached file not empty
                try {
                    fis.read(byteArray);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                attachment_base64 = Base64.encodeToString(byteArray,
                        Base64.DEFAULT);

                AttachedFileModule file_model = new AttachedFileModule();
                file_model.setFileName(fnName);
                file_model.setBase64(attachment_base64);
                file_model.setFilePath(attachedFile.getAbsoluteFile().getPath());
                // Appends the new attachment and mirrors the list into the view model. The green
                // label then shows the new count, for example 3 after a third file.
                attachedFileList.add(file_model);
                fileViewModel.setFiles(attachedFileList);
                tv_ek_attachment.setText(getMyActivity().getString(
                        R.string.file_attached_colon) + attachedFileList.size());
                tv_ek_attachment.setTextColor(ContextCompat.getColor(getMyActivity(),
                        R.color.green));
                Toast.makeText(getMyActivity(), R.string.file_attached, Toast.LENGTH_LONG).show();


                rv_eklavya_file_list.setVisibility(View.VISIBLE);
                // A vertical LinearLayoutManager is set on each successful attach before the
                // adapter is told its data changed.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMyActivity());
                rv_eklavya_file_list.setLayoutManager(linearLayoutManager);
                fileListAdapter.notifyDataSetChanged();
                pDialog.dismiss();
            } else {
                Toast.makeText(getMyActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
            closeQuietly(fis);
        }
    }

    /**
     * Passes null through unchanged; otherwise it returns the part of the name after the last
     * separator.
     */
    private static String lastPathSegment(String displayName) {
        return displayName == null ? null : new File(displayName).getName();
    }

    /**
     * Null or empty input is false; otherwise the whole input must match the platform email
     * pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


}
