/*
 * Shows one tapal record fetched by its transaction number and lets the user acknowledge it.
 * onCreateView reads the number and a source mode from the arguments, binds the views in init, and
 * calls getTicketDetails when a number is present and the network is up; the SR submit button
 * repeats that lookup with a typed number. getTicketDetails posts to the tracking service, parses
 * the first entry of "data" into an ETapalPOJO with Gson, and fills the labels and an attachment
 * list. Each attachment can be saved through DownloadFileFromURL and then opened. The acknowledge
 * button posts to a second service and closes the screen on success. Both requests read the shared
 * _strTapalNumber, and the source mode decides whether the lookup also sends the user's sevarth
 * number.
 */
package com.valmevan.mPolice.fragment.etapal;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.ListPaddingDecoration;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.LeaveDocAdapter;
import com.valmevan.mPolice.adapters.MultiModuleTrackAdapter;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.FileOpen;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Used both for plain tracking and for acknowledging; the mode comes from the "SOURCE" argument,
 * and it changes only what the lookup request sends.
 */
public class FragmentETapalTrack extends Fragment implements View.OnClickListener {
    private View _fragmentView;
    private LinearLayoutManager layoutManager;
    LinearLayout _llRemark, _llTapalDetails;
    private TextViewVerdana _tvApplicantName, _tvDescription, _tvLettterDate, _tvLetterType, _tvContactNo, _tvForwardTo, _tvForwardDesig, _tvTitle, _tvSubject, _tvPriority,_tvForwardToDept, _tvDocType, _tvAttachment,_tvOutwordNo;
    ETapalPOJO _objETapalDetail;
    Button _btnSubmit;
    private EditText _edtRemark;
    /**
     * Starts empty and is set from the "TICKET_NUMBER" argument or from the SR text box. Both
     * request bodies read it when Volley builds them, so they use the number current at that
     * moment.
     */
    private String _strTapalNumber = "";
    /**
     * TRACK is 1, and ACKNOWLEDGE keeps Java's default of 0, so the two modes differ only by this
     * comparison value.
     */
    public static int TRACK = 1;
    public static int ACKNOWLEDGE;
    /**
     * Holds TRACK or the "SOURCE" value. Any value other than TRACK makes getTicketDetails add
     * sevarth_number to its parameters.
     */
    private int _aknowldgeTrack;
    private RecyclerView recyclerView;
    String _strDPath;
    /**
     * Starts as an empty list. A response with attachments replaces it with the comma-split names,
     * and the adapter's click positions index into that list.
     */
    private List<String> filepathList;
    /**
     * These are fields, not locals. A lookup whose code is missing or unmatched leaves whatever an
     * earlier lookup in this fragment stored, or null if none did.
     */
    String docType,priorityType,applintType;

    private MultiModuleTrackAdapter ticketTrackAdapter;
    private EditText et_ticket_number;
    private TextViewVerdana tv_status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _fragmentView = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_etapal_details);
        _btnSubmit = _fragmentView.findViewById(R.id.btn_tapal_submit);
        _btnSubmit.setOnClickListener(this);
        _llRemark = _fragmentView.findViewById(R.id.llTapalRemark);
        _llTapalDetails = _fragmentView.findViewById(R.id.ll_tapal_dtls);

        //Getting download path
        _strDPath = SConst.DownloadFilePath;
        // Build.VERSION_CODES.Q is API 29, so this branch runs on API 30 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            _strDPath = SConst.newFolderpath;
        }
        filepathList = new ArrayList<>();
        Bundle objBundle = getArguments();
        if (objBundle != null && objBundle.containsKey("TICKET_NUMBER")) {
            _strTapalNumber = objBundle.getString("TICKET_NUMBER", "");
        }
        // If "SOURCE" is present, its int is used, falling back to ACKNOWLEDGE (0) when it is not
        // an int. Without the key the fragment runs in TRACK mode and sends no sevarth number.
        if (objBundle != null && objBundle.containsKey("SOURCE")) {
            _aknowldgeTrack = objBundle.getInt("SOURCE", ACKNOWLEDGE);
        } else {
            _aknowldgeTrack = TRACK;
        }

        // init must run first: it binds recyclerView and the labels that the lines below and
        // getTicketDetails use.
        init();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new ListPaddingDecoration(getMyActivity()));
        // A fragment opened without a number makes no request and waits for the SR submit button.
        if (!AppUtils.isEmpty(_strTapalNumber)) {
            if (Utility.isNetworkConnected(getMyActivity())) {
                getTicketDetails();
            } else {
                Toast.makeText(getMyActivity(),R.string.please_check_internet_connection,Toast.LENGTH_SHORT).show();
            }
        }

        return _fragmentView;
    }

    private void init() {
        _tvApplicantName = _fragmentView.findViewById(R.id.tv_applicant);
        _tvContactNo = _fragmentView.findViewById(R.id.tv_conct_no);
        _tvLettterDate = _fragmentView.findViewById(R.id.tv_letter_dt);
        _tvLetterType = _fragmentView.findViewById(R.id.tv_letter_type);
        _tvAttachment = _fragmentView.findViewById(R.id.viewTapalDoc);
        _tvDocType = _fragmentView.findViewById(R.id.tv_doc_type);
        _tvPriority = _fragmentView.findViewById(R.id.txt_priority);
        _tvTitle = _fragmentView.findViewById(R.id.txt_title);
        _tvSubject = _fragmentView.findViewById(R.id.txt_sub);
        _tvDescription = _fragmentView.findViewById(R.id.txt_desc);
        _tvForwardTo = _fragmentView.findViewById(R.id.txt_fwd_to);
        _tvForwardToDept = _fragmentView.findViewById(R.id.txt_dept);
        _tvOutwordNo = _fragmentView.findViewById(R.id.tv_outwordNumber);
        _tvForwardDesig = _fragmentView.findViewById(R.id.txt_fwd_desig);
        recyclerView = _fragmentView.findViewById(R.id.rv_tapal_docs);
        layoutManager = new LinearLayoutManager(getMyActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        //SR Section
        et_ticket_number = (EditText) _fragmentView.findViewById(R.id.et_sr_no);
        // Pre-fills the search box, so a later SR submit without edits repeats the same lookup.
        if (!AppUtils.isEmpty(_strTapalNumber)){
            et_ticket_number.setText(_strTapalNumber);
        }
        Button  btn_submit_sr = _fragmentView.findViewById(R.id.btn_submit_sr);
        btn_submit_sr.setOnClickListener(this);

    }

    /**
     * Shows a progress dialog and posts transaction_id, plus sevarth_number outside TRACK mode. A
     * "success" of "1" fills the views from data[0]. A "0" shows the server message and hides the
     * detail block. Any other value only dismisses the dialog. Invalid JSON or a missing
     * "success"/"message" key shows the generic error toast.
     */
    private  void getTicketDetails() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        StringRequest objStringReq = new StringRequest(Request.Method.POST,
                "https://tapal-portal.example/hrms_webservices/twenty_ten/get_tapal_track_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String _strStatus = jsonObject.getString("success");
                            String _strMessage = jsonObject.getString("message");
                            if (_strStatus.equalsIgnoreCase("1")) {
                                Gson objGson = new Gson();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Only the first element is shown. An empty array throws here, and
                                // the outer catch shows the generic error.
                                JSONObject jsonObjdata = jsonArray.getJSONObject(0);

                                try {
                                    _objETapalDetail = objGson.fromJson(String.valueOf(jsonObjdata), ETapalPOJO.class);
                                    if (_objETapalDetail != null) {
                                        // A nonzero acknowledgement count means the record is
                                        // already acknowledged, so the remark box and the
                                        // acknowledge button are hidden. A zero count leaves their
                                        // visibility as it was.
                                        if (_objETapalDetail.getAck_cnt() != 0) {
                                            _llRemark.setVisibility(View.GONE);
                                            _btnSubmit.setVisibility(View.GONE);
                                        }

                                        _tvApplicantName.setText(_objETapalDetail.getApplicant_name());
                                        _tvContactNo.setText(_objETapalDetail.getApplicant_contact_number());
                                        _tvDescription.setText(_objETapalDetail.getDescription());


                                        // An empty attachment value only replaces the attachment
                                        // label text. No adapter is set, so the list keeps any
                                        // adapter from an earlier lookup.
                                        if (AppUtils.isEmpty(_objETapalDetail.getAttachment())) {
                                            _tvAttachment.setText("Attachments Not Available");
                                        } else {
                                            String _strFiles = _objETapalDetail.getAttachment();
                                            if (_strFiles != null && !_strFiles.isEmpty()) {
                                                // Splits on commas, so "a.pdf,b.jpg" gives two
                                                // entries. Arrays.asList returns a fixed-size list
                                                // backed by the split array.
                                                filepathList = Arrays.asList(_strFiles.split(","));
                                            }
                                            LeaveDocAdapter leaveDocAdapter = new LeaveDocAdapter(filepathList, new LeaveDocAdapter.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(View view, int position, String action) {
                                                    switch (action) {
                                                        case "download":
                                                            // Takes the last path segment as the local file
                                                            // name. For "docs/2/scan.pdf" the segments are docs,
                                                            // 2 and scan.pdf, so the name is "scan.pdf".
                                                            String _strFileName = filepathList.get(position).split(File.separator)[filepathList.get(position).split(File.separator).length - 1];
                                                            // The server URL uses the full stored relative path,
                                                            // while the local file uses only the last segment.
                                                            // Two attachments with the same last segment
                                                            // therefore write to the same local file.
                                                            new DownloadFileFromURL(_strFileName).execute("https://tapal-portal.example/hrms_webservices/twenty_ten/HRMS/images/" + filepathList.get(position));
                                                            break;
                                                    }
                                                }
                                            });
                                            recyclerView.setAdapter(leaveDocAdapter);
                                        }
                                        // "2" maps to File and any other non-null value to Letter.
                                        // A null value leaves docType unchanged.
                                        String _strdocument_type = _objETapalDetail.getDocument_type();
                                        if (_strdocument_type != null){
                                        if (_strdocument_type.equals("2")){
                                            docType = "File";
                                        }
                                        else {
                                            docType= "Letter";
                                        }
                                        }
                                        String _strpriority_type = _objETapalDetail.getPriority_type();
                                        // With no priority in the response, the value falls back
                                        // to 1.
                                        int priorityCode = 1;
                                        // A non-numeric value makes parseInt throw. The inner
                                        // catch then prints it, and every label after this point
                                        // stays unset. Codes outside 1 to 5 leave priorityType
                                        // unchanged.
                                        if (!AppUtils.isEmpty(_strpriority_type)){
                                            priorityCode = Integer.parseInt(_strpriority_type);
                                            switch (priorityCode){
                                                case 1:
                                                    priorityType= "Very Important";
                                                    break;
                                                case 2:
                                                    priorityType= "High";
                                                    break;
                                                case 3:
                                                    priorityType= "Medium";
                                                    break;
                                                case 4:
                                                    priorityType= "Low";
                                                    break;
                                                case 5:
                                                    priorityType= "Confidential";
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        String _strapplicant_type = _objETapalDetail.getApplicant_type();
                                        // An empty applicant type becomes 0 and falls to the
                                        // default branch, as does any code other than 1 or 2.
                                        switch (AppUtils.isEmpty(_strapplicant_type) ? 0 : Integer.parseInt(_strapplicant_type)){
                                            case 1:
                                                applintType= "Citizen";
                                                break;
                                            case 2:
                                                applintType= "Official/Departmental";
                                                break;
                                            default:
                                                break;
                                        }
                                        _tvForwardTo.setText(_objETapalDetail.getForward_to());
                                        _tvForwardDesig.setText(_objETapalDetail.getForward_to_designation());
                                        _tvTitle.setText(_objETapalDetail.getTitle());
                                        _tvSubject.setText(_objETapalDetail.getSubject());
                                        _tvForwardDesig.setText(_objETapalDetail.getForward_to_designation());
                                        _tvLettterDate.setText(_objETapalDetail.getApplication_date());
                                        _tvForwardToDept.setText(_objETapalDetail.getForward_to_unit());

                                        _tvOutwordNo.setText(_objETapalDetail.getOutward_number());
                                        _tvDocType.setText(docType);
                                        _tvLetterType.setText(applintType);
                                        _tvPriority.setText(priorityType);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (_strStatus.equalsIgnoreCase("0")) {
                                // Hides the whole detail block, so a failed search after a
                                // successful one no longer shows the old record.
                                Toast.makeText(getMyActivity(),_strMessage,Toast.LENGTH_SHORT).show();
                                _llTapalDetails.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, error -> {
                // Dismisses the dialog before the null check. The toast is skipped when the
                // fragment is no longer attached to an activity.
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (getMyActivity() == null) return;
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // LinkedHashMap keeps insertion order, so transaction_id always comes before
                // sevarth_number in the form body.
                Map<String, String> params = new LinkedHashMap<String, String>(1);
                params.put("transaction_id", _strTapalNumber);
                // Checked when the body is built, using the mode read in onCreateView.
                if (_aknowldgeTrack != TRACK) {
                        params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                }
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(objStringReq);
    }

    /**
     * Posts ack_cnt "1" together with the transaction number and the user's sevarth number. On "1"
     * it leaves the screen through the activity's back handling. On "0" it shows the server's
     * message and stays.
     */
    private void acknowledgTpal() {
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));

        StringRequest objStringReq = new StringRequest(Request.Method.POST,
                "https://tapal-portal.example/hrms_webservices/twenty_ten/acknowledge_tapal.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        MyCustomProgressDialog.dismissDialog(getMyActivity());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String _strStatus = jsonObject.getString("success");
                            String _strMessage = jsonObject.getString("message");
                            if (_strStatus.equalsIgnoreCase("1")) {
                                try {
                                    // Wrapped separately, so a failure while navigating back is
                                    // only printed and does not trigger the generic error toast.
                                    getMyActivity().onBackPressed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (_strStatus.equalsIgnoreCase("0")) {
                                Toast.makeText(getMyActivity(), _strMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, error -> {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                if (getMyActivity() == null) return;
                Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // ack_cnt is always sent as "1", so each call records a single acknowledgement for
                // the current _strTapalNumber.
                Map<String, String> params = new LinkedHashMap<String, String>(1);
                params.put("ack_cnt", "1");
                params.put("transaction_id", _strTapalNumber);
                params.put("sevarth_number", SharedPrefUtil.getSevarthId(getMyActivity()));
                return params;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(objStringReq);
    }

    @Override
    public void onResume() {
        super.onResume();
        getMyActivity().getSupportActionBar();
    }

    /**
     * Returns null once the fragment is detached. It throws ClassCastException if the host
     * activity is not an ActivityMain.
     */
    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }

    /**
     * Uses the window token of the given view, which in this fragment is the clicked button.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tapal_submit:
                acknowledgTpal();
                break;
            case R.id.btn_submit_sr:
                // Runs only when the box is non-blank by AppUtils.isEmpty. The typed text replaces
                // _strTapalNumber before the request, so both services then use the new number.
                if (!AppUtils.isEmpty(et_ticket_number.getText().toString())) {
                    if (Utility.isNetworkConnected(getMyActivity())) {
                        _strTapalNumber = et_ticket_number.getText().toString();
                        getTicketDetails();
                        // The keyboard is hidden after the request is queued. The request runs
                        // asynchronously, so this does not delay it.
                        hideKeyboard(v);
                    } else {
                        Toast.makeText(getMyActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hideKeyboard(v);
                    Toast.makeText(getActivity(), getString(R.string.please_enter_ticket_number), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.viewTapalDoc:
                recyclerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Downloads one URL to a fixed downloads folder under the given name, then offers to open the
     * file. The progress dialog is shown on the UI thread before the transfer and dismissed after
     * it.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String file_name;
        /**
         * Set only by an IOException in doInBackground. onPostExecute reads it on the UI thread
         * after the background work has finished.
         */
        boolean failed;

        DownloadFileFromURL(String file_name) {
            this.file_name = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.downloading_please_wait));
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                File f = null;
                // On API 30 and above, the file goes under the app-specific external files
                // directory. Below that, it goes under the shared external storage root. Both use
                // the subpath mPolice/downloads.
                File folder = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    File folder2 = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                    folder2.mkdirs();
                    f = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/" + file_name);
                } else {
                    folder.mkdirs();
                    f = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/" + file_name);
                }
                // try-with-resources closes both streams even when a read or write fails. The
                // IOException then reaches the outer catch and marks the task as failed.
                try (InputStream input = new BufferedInputStream(connection.getInputStream());
                     OutputStream output = new FileOutputStream(f)) {

                    // Copies in 1024-byte chunks and writes only the count actually read, so a
                    // short final read adds no stale bytes.
                    byte[] data = new byte[1024];

                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                }

            } catch (IOException e) {
                // a failed download is reported in onPostExecute
                failed = true;
            }
            return null;
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Dismisses the progress dialog whether or not the download succeeded.
            MyCustomProgressDialog.dismissDialog(getMyActivity());
            // On failure, only a toast is shown, and only if the fragment is still attached. The
            // open prompt is skipped.
            if (failed) {
                if (getMyActivity() != null) {
                    Toast.makeText(getMyActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // dismiss the dialog after the file was downloaded
            AlertDialog alertDialog = new AlertDialog.Builder(getMyActivity()).create();
            alertDialog.setMessage(getMyActivity().getString(R.string.download_complete));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getMyActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Rebuilds the same path that doInBackground used, chosen by the same
                    // API-level check and the same file_name, so it refers to the file just
                    // written.
                    File downloadedFile = null;
                    File folder = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/");
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        File folder2 = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/");
                        folder2.mkdirs();
                        downloadedFile = new File(ApplicationData.getInstance().mMainContext.getExternalFilesDir("") + "/mPolice/downloads/" + file_name);
                    } else {
                        folder.mkdirs();
                        downloadedFile = new File(Environment.getExternalStorageDirectory() + "/mPolice/downloads/" + file_name);
                    }
                    // FileOpen receives the activity and the local file. The dialog is dismissed
                    // only after that call returns.
                    FileOpen.openFile(getMyActivity(),
                            downloadedFile);
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
}
