/*
 * Drives a chain-of-custody screen where the user narrows the choice down to one piece of evidence
 * and sees its recorded hand-overs. Selection runs as a cascade: a police station loads cases
 * through getCaseList, a case loads panchanamas through getPanchanamaList, a panchanama loads
 * evidence through getEvidenceList, and picking one evidence fills the RecyclerView adapter with
 * its track details. A QR scan can skip the pickers by reading a panchanama id, a case id and a
 * crime number and then calling getEvidenceList directly. Both paths write the shared fields id,
 * caseId and crimeNo. Every network call goes through one lazily created Volley queue, which
 * onDestroy stops.
 */
package com.valmevan.mPolice.ems;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.BitmapPrinter;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.SharedPrefUtil;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.adapter.EvidenceTrackAdapter;
import com.valmevan.mPolice.ems.io_officer.ViewEvidenceActivity;
import com.valmevan.mPolice.ems.model.CasesDataModel;
import com.valmevan.mPolice.ems.model.EvidenceDtlsModel;
import com.valmevan.mPolice.ems.model.PanchanamaData;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.ems.model.SubUnitModel;
import com.valmevan.mPolice.ems.model.TrackDetails;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// class helps to track any type of evidences
public class EvidenceTrackActivity extends AppCompatActivity {
    /**
     * The panchanama id, caseId and crimeNo are written both by the QR decode callback and by the
     * pickers' OK buttons, so whichever ran last decides their values.
     */
    Integer id = null;
    Integer caseId = null;
    TextView view_ev_dtls;
    String createdDt = null;

    private TextInputEditText txtEditTextPSName;
    private TextInputEditText txtEditTextCrNo;
    private TextInputEditText txtDatePicker;
    private TextInputEditText txtEditTextPanchanamaNo;
    private TextInputEditText txtEvidence_type;
    private TextView txtUploadedPanchanamaBtn;
    private boolean isOtpVerify = false;
    private List<EvidenceDtlsModel> EvidenceDtlsModels = new ArrayList<>();
    private EvidenceTrackAdapter myAdapter;
    private RecyclerView evidenceRcv;
    private Button mdNextPage;

    private Profile profile;
    /**
     * These lists back the pickers. Each fetch replaces the list object with a fresh Gson result,
     * so a dialog copies the list when it opens and does not see replies that arrive after that.
     */
    private ArrayList<SubUnitModel> subUnitList = new ArrayList<>();
    private ArrayList<CasesDataModel> casesDataModels = new ArrayList<>();
    private List<PanchanamaData> panchanamaList = new ArrayList<>();
    /**
     * Holds the evidence of the current panchanama. strEvidenceId stores a position in this list,
     * so when getEvidenceList replaces the list, that stored index points into the new rows.
     */
    private List<EvidenceDtlsModel> evidence_list = new ArrayList<>();

    /**
     * Picker selections are kept as strings, and an empty string means nothing is chosen. The ids
     * are parsed with Integer.parseInt when a panchanama or an evidence item is confirmed, so they
     * must hold digits by then.
     */
    private String strSelectedCaseId = "";
    private String strSelectedCrNo = "";
    private String strSelectedPanchanamaId = "";
    private String strSelectedPSId = "";
    private String uploadedPanchanamaPath = "";

    //QR scanner code start
    private static final int RC_PERMISSION = 1;
    private ImageView scanQr;
    private FrameLayout scannerLayout;
    private TextInputEditText mdCrNo;
    private TextInputEditText mdDate;
    private CheckBox isCheck;
    private Button cancelButton;
    private Button submitToFsl;
    private Button scanButton;
    private String crimeNo;
    private String userId;
    private String unitId;
    private String subUnit;
    /**
     * Created in init and released in onPause, onDestroy and by the cancel button. Each scan entry
     * point calls startPreview, so the preview starts again every time the scanner is shown.
     */
    private CodeScanner codeScanner;
    private ProgressBar progressBar;
    private String sevarth;
    private String panchCreatedDt;
    private EvidenceDtlsModel clickedEvidence;
    /**
     * Receives the activity result and permission callbacks, which are forwarded in
     * onActivityResult and onRequestPermissionsResult.
     */
    private BitmapPrinter bitmapPrinter ;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy, so requests still waiting
     * when the screen is destroyed are not processed.
     */
    private RequestQueue requestQueue;
    /**
     * Set by the evidence dialog's OK button and read as a list position by the view-details
     * click and the next button.
     */
    private  int strEvidenceId ;
    //QR scanner code close

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.SetLanguageView(EvidenceTrackActivity.this, getLayoutInflater(), null, R.layout.activity_evidence_track));

        // init must run first. It loads profile from shared preferences and binds every view that
        // the lines below use.
        init();
        getSupportActionBar().setTitle(getResources().getString(R.string.chain_of_custody));
        // Sends the station request without waiting for it. Until the reply fills subUnitList, the
        // station field ignores taps.
        getPoliceStationName(); // to get police station names
        // The user's own unit is preselected. This lets the case list load at once, and it lets
        // showPoliceStationNameList pre-check the matching row.
        strSelectedPSId = profile.getDepu_id();
        txtEditTextPSName.setText(""+profile.getDepu_unit());

        // If the profile has no unit id, casesDataModels stays empty until a station is picked by
        // hand.
        if (profile.getDepu_id()!=null &&  !profile.getDepu_id().isEmpty()) {
            getCaseList(strSelectedPSId);
        }

        setSubLabel();// to set sub label

        txtEditTextPSName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subUnitList!=null && subUnitList.size()>0){
                    showPoliceStationNameList();
                }
            }
        });

        txtEditTextCrNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a station is set but no cases have arrived yet, a tap sends the request
                // again instead of opening the dialog. The user taps again once the reply has
                // filled casesDataModels.
                if (strSelectedPSId!=null && !strSelectedPSId.isEmpty()) {
                    if (casesDataModels != null && casesDataModels.size() > 0) {
                        showCasesList();
                    } else {
                        getCaseList(strSelectedPSId);
                    }
                }else {
                    Utils.createToast(EvidenceTrackActivity.this,"Select police station name");
                }
            }
        });

        txtDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        txtUploadedPanchanamaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored path is handed to whichever app handles ACTION_VIEW for that URI. An
                // empty path only shows a toast.
                if (uploadedPanchanamaPath !=null && !uploadedPanchanamaPath.isEmpty()){
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uploadedPanchanamaPath));
                    startActivity(browserIntent);
                }else {
                    Toast.makeText(EvidenceTrackActivity.this,"Something went wrong please try again",Toast.LENGTH_SHORT).show();
                }
            }
        });

        txtEditTextPanchanamaNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in cascade order: first a station, then a non-empty panchanama
                // list from getPanchanamaList, then a chosen case. Each failed check shows its own
                // toast.
                if (strSelectedPSId!=null && !strSelectedPSId.isEmpty()) {
                    if (panchanamaList != null && panchanamaList.size() > 0) {
                        if (strSelectedCaseId!=null && !strSelectedCaseId.isEmpty()) {
                            showPanchanamaDialog();
                        }else {
                            Utils.createToast(EvidenceTrackActivity.this,"Select Cr No.");
                        }
                    }else {
                        Utils.createToast(EvidenceTrackActivity.this,"Data not found");
                    }
                }else {
                    Utils.createToast(EvidenceTrackActivity.this,"Select police station name");
                }
            }
        });

        txtEvidence_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is gated on the panchanama list and the chosen case, not on evidence_list.
                // The dialog can therefore open with no rows while the evidence reply is pending
                // or empty; OK then clears the field and shows a toast. A QR scan does not set
                // strSelectedCaseId, so the scan alone does not pass this gate.
                if (strSelectedPSId!=null && !strSelectedPSId.isEmpty()) {
                    if (panchanamaList != null && panchanamaList.size() > 0) {
                        if (strSelectedCaseId!=null && !strSelectedCaseId.isEmpty()) {
                            showEvidenceDialog();
                        }else {
                            Utils.createToast(EvidenceTrackActivity.this,"Select Evidence Type");
                        }
                    }else {
                        Utils.createToast(EvidenceTrackActivity.this,"Select Evidence Type");
                    }
                }else {
                    Utils.createToast(EvidenceTrackActivity.this,"Select police station name");
                }
            }
        });
    }

    /**
     * Shows the subtitle text from Utils only when it is non-empty. Any exception is printed and
     * swallowed, so a layout without these views does not stop onCreate.
     */
    public void setSubLabel() {
        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);

            String strSubLabel = Utils.setSubTitleAllEmsScreen(EvidenceTrackActivity.this);
            if (strSubLabel != null && !strSubLabel.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText(""+strSubLabel);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the chosen station and crime number and replaces panchanamaList with the parsed data
     * array. The list is cleared before parsing. A failed reply, a bad body, or a success with no
     * rows therefore leaves it empty, and the panchanama field then answers taps with "Data not
     * found".
     */
    private void getPanchanamaList(String crNo) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/ems_get_panchanama_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    panchanamaList.clear();
                    JSONObject jsonObject = new JSONObject(response);
                    Integer success = jsonObject.optInt("success", 0);
                    String msg = jsonObject.optString("message", "");
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (success == 1 ) {
                        if (jsonArray != null && jsonArray.length()>0) {
                            panchanamaList = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<PanchanamaData>>() {
                            }.getType());
                        }
                    } else {
                        Utils.createToast(EvidenceTrackActivity.this, msg);
                    }
                } catch (Exception ex) {
                    Utils.createToast(EvidenceTrackActivity.this, "Something went wrong please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.createToast(EvidenceTrackActivity.this, "Something went wrong please try again");
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(1);

                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                // Sends the station chosen in the picker, whereas getEvidenceList sends the
                // profile's own unit id.
                params.put("login_subunit_id", strSelectedPSId);
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id",Utils.getDeviceId(EvidenceTrackActivity.this));
                params.put("crime_number", crNo);
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Opens a single-choice search dialog over a copy of panchanamaList. The adapter shows the
     * copy and the filter rewrites it, while the full list stays the source the filter reads from.
     * Confirming stores the checked row's number and id, updates the shared ids, and requests that
     * panchanama's evidence.
     */
    private void showPanchanamaDialog() {
        List<PanchanamaData> filteredItems = new ArrayList<>(panchanamaList); // Create a copy of the data
        AlertDialog.Builder builder = new AlertDialog.Builder(EvidenceTrackActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog_layout, null);
        EditText editTextSearch = dialogView.findViewById(R.id.editTextSearch);
        ListView listView = dialogView.findViewById(R.id.listView);
        editTextSearch.setHint(getResources().getString(R.string.search_panchanama_no));

        // getView is overridden because the default ArrayAdapter row would show the model's
        // toString. This shows the panchanama number instead.
        ArrayAdapter<PanchanamaData> adapter= new ArrayAdapter<PanchanamaData>(this, android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setText(getItem(position).getPanchnama_number());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Restores the earlier choice from the models' selected flags. In single-choice mode each
        // setItemChecked(true) replaces the previous one, so if several models still carry the
        // flag, the last of them is the one shown checked.
        if (filteredItems.size()>0){
            for (int i = 0; i <filteredItems.size() ; i++) {
                listView.setItemChecked(i, filteredItems.get(i).isSelected());
            }
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the full list by case-insensitive substring. Before the rows change, the
                // checked row is kept as an object and is then re-checked at its new index.
                // Example: with rows P-1, P-2 and Q-7, and Q-7 checked at position 2, typing q
                // leaves only Q-7, which is re-checked at 0. Typing p instead leaves P-1 and P-2,
                // and nothing stays checked.
                String query = s.toString().toLowerCase();
                int checkedPosition = listView.getCheckedItemPosition();
                PanchanamaData checkedItem = checkedPosition >= 0 && checkedPosition < filteredItems.size() ? filteredItems.get(checkedPosition) : null;
                filteredItems.clear();
                for (PanchanamaData item : panchanamaList) {
                    if (item.getPanchnama_number().toLowerCase().contains(query)) {
                        filteredItems.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
                // ListView tracks the check by position. Clearing it after the data change stops
                // the old position from landing on whatever row now sits there.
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
        // Only rows still visible after filtering are read, and only their selected flags are
        // updated. Rows hidden by the search keep whatever flag they had before.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String items = "";
                strSelectedPanchanamaId = "";
                if (filteredItems!=null && filteredItems.size()>0){
                    for (int i = 0; i <filteredItems.size() ; i++) {
                        boolean isSelected = listView.isItemChecked(i);
                        filteredItems.get(i).setSelected(isSelected);
                        if (isSelected) {
                            items = filteredItems.get(i).getPanchnama_number();
                            strSelectedPanchanamaId = String.valueOf(filteredItems.get(i).getId());
                        }
                    }
                    // strSelectedPanchanamaId is reset above, so this check fails when nothing is
                    // checked now.
                    if (strSelectedPanchanamaId.isEmpty()){
                        Toast.makeText(EvidenceTrackActivity.this, "Panchanama no.", Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        // Confirming a panchanama overwrites any ids a QR scan set earlier.
                        // strSelectedCaseId is non-empty here because the field's click gate
                        // requires a chosen case.
                        id = Integer.parseInt(strSelectedPanchanamaId);
                        caseId = Integer.parseInt(strSelectedCaseId);
                        crimeNo = strSelectedCrNo;
                    }
                }
                // If the filter left no rows, items stays "" and the id is empty, so the field is
                // cleared and no evidence is loaded below.
                txtEditTextPanchanamaNo.setText(""+items);
                if (strSelectedPanchanamaId!=null && !strSelectedPanchanamaId.isEmpty() &&
                        strSelectedCrNo!=null && !strSelectedCrNo.isEmpty()){
                    getEvidenceList(Integer.parseInt(strSelectedPanchanamaId),strSelectedCrNo);
                }else {
                    Utils.createToast(EvidenceTrackActivity.this,"Someting went wrong please try again");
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
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Opens a search dialog over evidence_list, with each row labelled by its evidence title.
     * Confirming stores the chosen item's index in the full list into strEvidenceId and hands the
     * item's track details to the adapter, which fills the RecyclerView.
     */
    private void showEvidenceDialog() {
        List<EvidenceDtlsModel> filteredItems = new ArrayList<>(evidence_list); // Create a copy of the data
        AlertDialog.Builder builder = new AlertDialog.Builder(EvidenceTrackActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog_layout, null);
        EditText editTextSearch = dialogView.findViewById(R.id.editTextSearch);
        ListView listView = dialogView.findViewById(R.id.listView);
        editTextSearch.setHint(getResources().getString(R.string.search_evidence));

        ArrayAdapter<EvidenceDtlsModel> adapter= new ArrayAdapter<EvidenceDtlsModel>(this, android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setText(getItem(position).getEvidence_title());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        if (filteredItems.size()>0){
            for (int i = 0; i <filteredItems.size() ; i++) {
                listView.setItemChecked(i, filteredItems.get(i).isSelected());
            }
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString().toLowerCase();
                int checkedPosition = listView.getCheckedItemPosition();
                EvidenceDtlsModel checkedItem = checkedPosition >= 0 && checkedPosition < filteredItems.size() ? filteredItems.get(checkedPosition) : null;
                filteredItems.clear();
                for (EvidenceDtlsModel item : evidence_list) {
                    if (item.getEvidence_title().toLowerCase().contains(query)) {
                        filteredItems.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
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
                String items = "";
                int selectedPosition = -1;
                // Unlike the other pickers, this stops at the first checked row and keeps the
                // item's position in evidence_list.
                if (filteredItems!=null && filteredItems.size()>0){
                    for (int i = 0; i <filteredItems.size() ; i++) {
                        boolean isSelected = listView.isItemChecked(i);
                        filteredItems.get(i).setSelected(isSelected);
                        if (isSelected) {
                            items = filteredItems.get(i).getEvidence_title();
                            // The index comes from indexOf on the full list rather than from i,
                            // because filtering shifts positions. Example: with titles Knife,
                            // Phone and Kit and the filter k, Kit sits at filtered index 1 but is
                            // stored as 2.
                            strEvidenceId = evidence_list.indexOf(filteredItems.get(i));
                            selectedPosition = i;
                            break;
                        }
                    }
                    // When rows exist but none is checked, the toast shows and the return skips
                    // the field and adapter updates. The dialog still closes, as AlertDialog
                    // button clicks do.
                    if (selectedPosition<0){
                        Toast.makeText(EvidenceTrackActivity.this, "Evidence Title", Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        // When no panchanama was picked by hand, id keeps the value from the scan
                        // or an earlier pick. The case id is parsed again on each confirmation.
                        if (!strSelectedPanchanamaId.isEmpty()) {
                            id = Integer.parseInt(strSelectedPanchanamaId);
                        }
                        caseId = Integer.parseInt(strSelectedCaseId);
                        crimeNo = strSelectedCrNo;
                    }
                }
                txtEvidence_type.setText(""+items);

                if (selectedPosition>=0){
                    // filteredItems is the same list the loop indexed, so selectedPosition points
                    // at the chosen item.
                    myAdapter.setData(filteredItems.get(selectedPosition).getTrackDetails());
                }else {
                    Utils.createToast(EvidenceTrackActivity.this,"Someting went wrong please try again");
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
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Removes duplicate hand-overs using TrackDetails.generateUniqueKey and keeps the first entry
     * for each key, so entries with keys a, b and a give two. The values come out of a map, so
     * their order is not tied to the input order. Null or empty input returns an empty list. If
     * either caught exception is thrown inside the stream, nothing has been added yet and the list
     * comes back empty.
     */
    public List<TrackDetails> getFilterItemFromTrackingList(List<TrackDetails> data){
        List<TrackDetails> items = new ArrayList<>() ;
        if (data!=null && data.size()>0){
            try {
                Map<String, TrackDetails> uniqueTracks = data.stream()
                        .collect(Collectors.toMap(
                                TrackDetails::generateUniqueKey, // Use generated key to uniquely identify each instance
                                Function.identity(), // Keep the original TrackDetails instance as the value
                                // If there are duplicates, keep the first occurrence
                                (existing, replacement) -> existing
                        ));
                items.addAll(uniqueTracks.values());
            }catch (NullPointerException nul){
                nul.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException arr){
                arr.printStackTrace();
            }
        }
        return items ;
    }

    private void getDataPicker() {
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // date picker dialog
        DatePickerDialog picker = new DatePickerDialog(EvidenceTrackActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        txtDatePicker.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    }
                }, year, month, day);
        picker.show();
    }

    /**
     * Case picker built the same way as the panchanama dialog, with each row labelled by its case
     * number.
     */
    private void showCasesList() {
        List<CasesDataModel> filteredItems = new ArrayList<>(casesDataModels); // Create a copy of the data
        AlertDialog.Builder builder = new AlertDialog.Builder(EvidenceTrackActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog_layout, null);
        EditText editTextSearch = dialogView.findViewById(R.id.editTextSearch);
        ListView listView = dialogView.findViewById(R.id.listView);
        editTextSearch.setHint(getResources().getString(R.string.search_cr_no));

        ArrayAdapter<CasesDataModel> adapter= new ArrayAdapter<CasesDataModel>(this, android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setText(getItem(position).getCase_number());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        if (filteredItems.size()>0){
            for (int i = 0; i <filteredItems.size() ; i++) {
                listView.setItemChecked(i, filteredItems.get(i).isSelected());
            }
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString().toLowerCase();
                // The checked position is read before filteredItems is cleared, because a position
                // only maps to an item while the list still holds the old rows.
                int checkedPosition = listView.getCheckedItemPosition();
                CasesDataModel checkedItem = checkedPosition >= 0 && checkedPosition < filteredItems.size() ? filteredItems.get(checkedPosition) : null;
                filteredItems.clear();
                for (CasesDataModel item : casesDataModels) {
                    if (item.getCase_number().toLowerCase().contains(query)) {
                        filteredItems.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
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
                // A new case makes the shown panchanama out of date, so the field is cleared
                // first. panchanamaList itself is refilled by the request below.
                txtEditTextPanchanamaNo.setText("");
                String items = "";
                // strSelectedCrNo and strSelectedCaseId are not reset before this loop. If no row
                // is checked, the previous case stays and its panchanamas are fetched again. If
                // there was no previous case, an empty crime number is sent.
                if (filteredItems!=null && filteredItems.size()>0){
                    for (int i = 0; i <filteredItems.size() ; i++) {
                        boolean isSelected = listView.isItemChecked(i);
                        filteredItems.get(i).setSelected(isSelected);
                        if (isSelected) {
                            items = filteredItems.get(i).getCase_number();
                            strSelectedCrNo = items;
                            strSelectedCaseId = String.valueOf(filteredItems.get(i).getId());
                        }
                    }
                }
                txtEditTextCrNo.setText(""+strSelectedCrNo);

                getPanchanamaList(strSelectedCrNo);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Station picker. Unlike the other pickers, it first marks the model whose id equals
     * strSelectedPSId, so the profile's unit or the last pick shows as checked when the dialog
     * opens.
     */
    private void showPoliceStationNameList() {
        List<SubUnitModel> filteredItems = new ArrayList<>(subUnitList);
        AlertDialog.Builder builder = new AlertDialog.Builder(EvidenceTrackActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog_layout, null);
        EditText editTextSearch = dialogView.findViewById(R.id.editTextSearch);
        ListView listView = dialogView.findViewById(R.id.listView);
        editTextSearch.setHint(getResources().getString(R.string.police_station_name));

        ArrayAdapter<SubUnitModel> adapter = new ArrayAdapter<SubUnitModel>(this, android.R.layout.simple_list_item_single_choice, filteredItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setText(getItem(position).getUnit_name());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        if (filteredItems.size() > 0) {
            for (int i = 0; i < filteredItems.size(); i++) {
                if (strSelectedPSId != null && !strSelectedPSId.isEmpty() &&
                filteredItems.get(i).getId().equals(strSelectedPSId)) {
                    filteredItems.get(i).setSelected(true);
                }
                listView.setItemChecked(i, filteredItems.get(i).isSelected());
            }
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString().toLowerCase();
                int checkedPosition = listView.getCheckedItemPosition();
                SubUnitModel checkedItem = checkedPosition >= 0 && checkedPosition < filteredItems.size() ? filteredItems.get(checkedPosition) : null;
                filteredItems.clear();
                for (SubUnitModel item : subUnitList) {
                    if (item.getUnit_name().toLowerCase().contains(query)) {
                        filteredItems.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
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
                // A new station makes the case selection out of date, so the case id, the case
                // list and the case field are cleared before the choice is read. The panchanama
                // and evidence fields are left as they are.
                strSelectedCaseId = "";
                casesDataModels.clear();
                txtEditTextCrNo.setText("");
                String items = "";
                // strSelectedPSId is reset as well. Confirming with no checked row therefore
                // leaves no station, an empty field and no case request, and the other fields then
                // ask for a station again.
                strSelectedPSId = "";
                if (filteredItems != null && filteredItems.size() > 0) {
                    for (int i = 0; i < filteredItems.size(); i++) {
                        boolean isSelected = listView.isItemChecked(i);
                        filteredItems.get(i).setSelected(isSelected);
                        if (isSelected) {
                            items = filteredItems.get(i).getUnit_name();
                            strSelectedPSId = filteredItems.get(i).getId();
                        }
                    }
                }
                txtEditTextPSName.setText(""+items);

                if (strSelectedPSId!=null && !strSelectedPSId.isEmpty()){
                    getCaseList(strSelectedPSId);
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
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Posts the station id and replaces casesDataModels with the data array. This method does not
     * clear the list when a reply arrives; the station picker clears it before calling here. A
     * failed reply after a station change therefore leaves the list empty, and the next tap on the
     * case field sends the request again.
     */
    private void getCaseList(String strSelectedId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/ems_get_cases_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Integer success = jsonObject.optInt("success", 0);
                    String msg = jsonObject.optString("message", "");
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // A successful reply with no rows also takes the else branch and shows the
                    // server message.
                    if (success == 1 && jsonArray != null && jsonArray.length() > 0) {
                        casesDataModels = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<CasesDataModel>>() {
                        }.getType());
                    } else {
                        Utils.createToast(EvidenceTrackActivity.this, msg);
                    }
                } catch (JSONException e) {
                    Utils.createToast(EvidenceTrackActivity.this, "Something went wrong please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.createToast(EvidenceTrackActivity.this, "Something went wrong please try again");
                if (error != null && error.networkResponse != null) {
                    if (error != null && error.networkResponse != null) {
                        if (error != null) {
                            if (error.networkResponse != null) {
                                byte[] htmlBodyBytes = error.networkResponse.data;
                            }
                        }
                    }
                }
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(1);
                params.put("user_id", profile.getId());
                params.put("login_unit_id", profile.getCity_id());
                params.put("login_subunit_id", strSelectedId);
                params.put("sevarth_no", profile.getUsername());
                params.put("device_token", profile.getDevice_token());
                params.put("device_id",Utils.getDeviceId(EvidenceTrackActivity.this));

                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Returns true only when panchCreatedDt holds text and the custody checkbox is ticked. With no
     * date it returns false without its own toast. With a date but no tick, both this toast and
     * the caller's "scan again" toast appear.
     */
    private boolean isValid() {
        if (panchCreatedDt != null && panchCreatedDt.toString() != null && !TextUtils.isEmpty(panchCreatedDt.toString())) {
            if (!isCheck.isChecked()) {
                Utils.createToast(EvidenceTrackActivity.this, getString(R.string.please_check_confirm_data_is_in_your_custody));
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the profile and binds the views, then wires up the scanner, the evidence-details link
     * and the next button. The text fields are made non-focusable but clickable, so a tap opens a
     * picker instead of the keyboard.
     */
    private void init() {
        profile = Utils.getSharedPrefsJson(EvidenceTrackActivity.this, Profile.class, Config.USER_PROFILE);
        scanButton = findViewById(R.id.scanButton);
        bitmapPrinter = new BitmapPrinter(this);
        txtUploadedPanchanamaBtn = findViewById(R.id.txtUploadedPanchanamaBtn);

        scannerLayout = findViewById(R.id.scnner_layout);
        progressBar = findViewById(R.id.progress);
        scanQr = findViewById(R.id.md_scanner);
        txtEditTextPSName = findViewById(R.id.txtEditTextPSName);
        txtEditTextCrNo = findViewById(R.id.txtEditTextCrNo);
        txtDatePicker = findViewById(R.id.txtDatePicker);
        txtEditTextPanchanamaNo = findViewById(R.id.txtEditTextPanchanamaNo);
        txtEvidence_type = findViewById(R.id.txtEditTextEvidenceNo);
        view_ev_dtls = findViewById(R.id.view_ev_dtls);

        view_ev_dtls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (evidence_list!=null && evidence_list.size()>0){
                        Intent intent = new Intent(EvidenceTrackActivity.this, ViewEvidenceActivity.class);
                        // strEvidenceId starts at 0, so before any evidence is picked this opens
                        // the first item. An index past the end of a newer, shorter list is caught
                        // and printed.
                        intent.putExtra("evidenceData",new Gson().toJson(evidence_list.get(strEvidenceId)));
                        intent.putExtra("fromLoadLocalOrServerEvidenceStatus","fromServerEvidence");
                        startActivity(intent);
                    }
                }catch (IndexOutOfBoundsException index){
                    index.printStackTrace();
                }catch (NullPointerException ne){
                    ne.printStackTrace();
                }
            }
        });
        txtEditTextPSName.setFocusable(false);
        txtEditTextPSName.setClickable(true);
        txtEditTextCrNo.setFocusable(false);
        txtEditTextCrNo.setClickable(true);
        txtDatePicker.setFocusable(false);
        txtDatePicker.setClickable(true);
        txtEditTextPanchanamaNo.setFocusable(false);
        txtEditTextPanchanamaNo.setClickable(true);
        txtEvidence_type.setFocusable(false);
        txtEvidence_type.setClickable(true);
        mdDate = findViewById(R.id.md_panch_date);
        mdCrNo = findViewById(R.id.md_cr_no);
        isCheck = findViewById(R.id.is_check);
        getSupportActionBar().setTitle(getResources().getString(R.string.chain_of_custody));
        mdNextPage = findViewById(R.id.md_next_btn);
        evidenceRcv = findViewById(R.id.sf_evidence_rcv);
        txtDatePicker.setText("" + Utils.getNowDate());

        // Collects the evidence the next button gathers. The same list is reused and cleared on
        // each tap.
        final List<EvidenceDtlsModel> selectedItems = new ArrayList<>(1);

        evidenceRcv.setLayoutManager(new LinearLayoutManager(this));
        evidenceRcv.setHasFixedSize(false);

        // id is still null when this runs, so the adapter is built with null and an empty list.
        // Rows arrive later through setData.
        myAdapter = new EvidenceTrackAdapter(id, new ArrayList<TrackDetails>(1), EvidenceTrackActivity.this);
        evidenceRcv.setAdapter(myAdapter);

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the preview again, for example after a decode, without changing whether
                // the scanner layout is visible.
                codeScanner.startPreview();
            }
        });
        cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Frees the camera and hides the scanner layout. The scan icon and the menu item
                // make it visible and start the preview again.
                codeScanner.releaseResources();
                scannerLayout.setVisibility(View.GONE);
            }
        });

        CodeScannerView scannerView = findViewById(R.id.scanner_view);

        codeScanner = new CodeScanner(this, scannerView);
        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                // The decoded text is handled on the UI thread because the handler sets text
                // fields, shows toasts and hides the scanner layout.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String jsonData = result.getText();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            // optInt and optString fall back to 0 and an empty string when a key
                            // is missing. A QR without panchnama_id or case_id is therefore caught
                            // by the check against 0; text that does not parse as a JSON object
                            // ends in the catch.
                            id = jsonObject.optInt("panchnama_id", 0);
                            caseId = jsonObject.optInt("case_id", 0);
                            crimeNo = jsonObject.optString("crime_number", "");
                            // Both ids must be non-zero. The crime number fills the visible field
                            // and, together with the panchanama id, drives the evidence request.
                            if (id != 0 && caseId != 0 && crimeNo != null) {
                                mdCrNo.setText(crimeNo);
                                getEvidenceList(id, crimeNo);
                            } else {
                                Utils.createToast(EvidenceTrackActivity.this, getString(R.string.unable_to_load_data_from_scanner));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.createToast(EvidenceTrackActivity.this, getString(R.string.unable_to_scan_qr));
                        }
                        // The scanner layout is hidden after every decode, whether or not its
                        // contents could be used.
                        scannerLayout.setVisibility(View.GONE);
                    }
                });
            }
        });

        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeScanner.startPreview();
            }
        });

        scanQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scannerLayout.setVisibility(View.VISIBLE);
                codeScanner.startPreview();
            }
        });

        mdNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedItems is emptied first so that items from an earlier tap do not carry
                // over.
                selectedItems.clear();
                if (myAdapter != null) {
                    // The rows are the hand-overs of the evidence picked in the dialog, so a ticked
                    // row selects that evidence once.
                    for (int i = 0; i < myAdapter.getItemCount(); i++) {
                        if (myAdapter.checkedList.get(i)) {
                            EvidenceDtlsModel selectedItem = evidence_list.get(strEvidenceId);
                            selectedItems.add(selectedItem);
                            break;
                        }
                    }
                } else {
                    Utils.createToast(getApplicationContext(), getString(R.string.please_scan_qr_first));
                }

                // Joins the ids with commas and no trailing comma. With the single item the loop
                // above can add, for example id 12, the result is just 12. When no row is ticked,
                // the result is an empty string.
                StringBuilder sb = new StringBuilder();
                for (EvidenceDtlsModel model : selectedItems) {
                    sb.append(model.getId().intValue());
                    if (selectedItems.indexOf(model) < selectedItems.size() - 1) {
                        sb.append(",");
                    }
                }
                String evidence_ids = sb.toString();

                if (isValid()) {
                    if (evidence_ids != null && !TextUtils.isEmpty(evidence_ids)) {
                    } else {
                        Utils.createToast(EvidenceTrackActivity.this, getString(R.string.please_select_evidence));
                    }
                } else {
                    Utils.createToast(EvidenceTrackActivity.this, getString(R.string.please_scan_qr_again));
                }
            }
        });
    }

    /**
     * Sends the request only when the profile has a device token and a token is also stored;
     * otherwise it asks the user to log in again. The reply replaces evidence_list but leaves the
     * evidence field and strEvidenceId untouched, so the next evidence pick sets them.
     */
    private void getEvidenceList(final int id, final String crimeNo) {
        if (profile.getDevice_token() != null && SharedPrefUtil.getToken(EvidenceTrackActivity.this) != null) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/ems_get_evidence_list.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The button is hidden and both lists and the shown hand-overs are emptied
                        // before parsing. A failed or empty response therefore leaves no evidence
                        // from the previous panchanama behind.
                        txtUploadedPanchanamaBtn.setVisibility(View.GONE);
                        EvidenceDtlsModels.clear();
                        evidence_list.clear();
                        myAdapter.setData(new ArrayList<TrackDetails>(1));
                        JSONObject jsonObject = new JSONObject(response);
                        // getInt and getString throw when the key is absent. Unlike the opt calls
                        // used elsewhere, a malformed reply here lands in the catch with empty
                        // lists and a generic toast.
                        Integer success = jsonObject.getInt("success");
                        String msg = jsonObject.getString("message");
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // A success with an empty data array shows the server message, and
                        // evidence_list stays empty from the clear above.
                        if (success == 1 ) {
                            if (jsonArray != null && jsonArray.length()>0) {
                                if (jsonArray != null && jsonArray.length()>0){
                                    // Gson builds a new list object, so a dialog opened earlier
                                    // keeps its copy of the old rows.
                                    evidence_list = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<EvidenceDtlsModel>>() {
                                    }.getType());
                                }
                            } else {
                                Utils.createToast(EvidenceTrackActivity.this, msg.toString());
                            }
                        } else {
                            Utils.createToast(EvidenceTrackActivity.this, msg.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.createToast(EvidenceTrackActivity.this, "Something went wrong please try again");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utils.createToast(EvidenceTrackActivity.this, "Something went wrong please try again");
                }
            }) {
                @Override
                public String getPostBodyContentType() {
                    return "multipart/form-data";
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>(1);
                    params.put("user_id", profile.getId());
                    params.put("login_unit_id", profile.getCity_id());
                    params.put("login_subunit_id", profile.getDepu_id());
                    params.put("sevarth_no", profile.getUsername());
                    if (profile.getDevice_token() != null) {
                        params.put("device_token", profile.getDevice_token());
                    } else if (SharedPrefUtil.getToken(EvidenceTrackActivity.this) != null) {
                        params.put("device_token", SharedPrefUtil.getToken(EvidenceTrackActivity.this));
                    }
                    params.put("device_id", Utils.getDeviceId(EvidenceTrackActivity.this));
                    // case_id carries the crime number string and panchanama_id carries the
                    // numeric id, each through String.valueOf of the method's arguments.
                    params.put("case_id", String.valueOf(crimeNo));
                    params.put("panchanama_id", String.valueOf(id));
                    return params;
                }
            };
            getRequestQueue().add(stringRequest);
        } else {
            Utils.createToast(EvidenceTrackActivity.this, "Something Went Wrong , Please Login Again!");
        }
    }

    private void showAndPrintQR(final EvidenceDtlsModel model) {
        final String qrData = model.toString();
        View dialogView = LayoutInflater.from(EvidenceTrackActivity.this).inflate(R.layout.dialog_qr_code, null);
        final Dialog dialog = new Dialog(EvidenceTrackActivity.this);
        dialog.setContentView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.imageView);
        Button printButton = dialogView.findViewById(R.id.printButton);
        Button closeButton = dialogView.findViewById(R.id.closeButton);
        final Bitmap bmp = textToImageEncode(EvidenceTrackActivity.this, qrData, String.valueOf(model.getId()), 200);
        // Show and set up the dialog
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        } else {
            Utils.createToast(EvidenceTrackActivity.this, getString(R.string.unable_to_load_qr_code));
        }

        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date currentDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Utils.getAppLocale());
                String formattedDateTime = sdf.format(currentDate);
                String pdfFilePath = "Evidence_id_" + model.getId() + "_crDt_" + model.getCreated_date() + "_date_" + formattedDateTime;
                bitmapPrinter.printBitmap(bmp, pdfFilePath);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onPause() {
        // Frees the camera whenever the screen leaves the foreground. Nothing starts the preview
        // on return, so the user opens the scanner again.
        super.onPause();
        codeScanner.releaseResources();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        codeScanner.releaseResources();
        // The queue exists only if a request was ever made, which is why it is checked for null.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Creates one queue for this activity on first use, so every request shares it and onDestroy
     * can stop them together.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Posts the city and user ids and replaces subUnitList with the parsed stations. The list is
     * cleared first, so any failure leaves it empty and taps on the station field do nothing.
     * getInt and getString throw on a missing key, which sends the reply to the catch and its
     * generic toast.
     */
    private void getPoliceStationName() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/hrms_webservices/twenty_ten/get_sub_unit_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    subUnitList.clear();
                    JSONObject jsonObject = new JSONObject(response);
                    Integer success = jsonObject.getInt("success");
                    String msg = jsonObject.getString("message");
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (success == 1) {
                        if (jsonArray != null && jsonArray.length()>0) {
                            subUnitList = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<SubUnitModel>>() {
                            }.getType());
                        } else {
                            Utils.createToast(EvidenceTrackActivity.this, msg.toString());
                        }
                    } else {
                        Utils.createToast(EvidenceTrackActivity.this, msg.toString());
                    }
                } catch (Exception ex) {
                    Utils.createToast(EvidenceTrackActivity.this, "Something went wrong please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.createToast(EvidenceTrackActivity.this, "Something went wrong please try again");
            }
        }) {
            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(1);
                // Appending an empty string turns a null id into the text null instead of
                // throwing.
                params.put("city_id", profile.getCity_id() + "");
                params.put("user_id", SharedPrefUtil.getUserId(EvidenceTrackActivity.this) + "");
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Encodes value as a square QR code of the given size and paints it black on white using the
     * app's colour resources. It then adds a 100-pixel strip below with the caption "Evidence ID:
     * " followed by idText. Returns null when encoding or drawing throws.
     */
    private Bitmap textToImageEncode(Context context, String value, String idText, int size) {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(value, BarcodeFormat.QR_CODE, size, size, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (bitMatrix != null) {
            try {
                int bitMatrixWidth = bitMatrix.getWidth();
                int bitMatrixHeight = bitMatrix.getHeight();
                int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

                for (int y = 0; y < bitMatrixHeight; y++) {
                    // Fills the pixels in row-major order: pixel (x, y) goes to index y * width +
                    // x. For a 200-wide matrix, the point (3, 2) is index 403.
                    int offset = y * bitMatrixWidth;
                    for (int x = 0; x < bitMatrixWidth; x++) {
                        pixels[offset + x] = bitMatrix.get(x, y) ? ContextCompat.getColor(context, R.color.black) : ContextCompat.getColor(context, R.color.white);
                    }
                }

                // Create a new bitmap with additional space for the caption
                final Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight + 100, Bitmap.Config.ARGB_4444);
                // Only the top bitMatrixHeight rows receive code pixels. The caption strip below
                // starts fully transparent in the new ARGB_4444 bitmap until the text is drawn.
                bitmap.setPixels(pixels, 0, size, 0, 0, bitMatrixWidth, bitMatrixHeight);
                // Draw the ID text below the QR code
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setColor(ContextCompat.getColor(context, R.color.black));
                paint.setTextSize(25);
                Rect bounds = new Rect();
                String idTextFormatted = "Evidence ID: " + idText;
                // Measures the caption so it can be centred. With a 200-wide bitmap and a
                // 150-pixel caption, the left edge is (200 - 150) / 2 = 25.
                paint.getTextBounds(idTextFormatted, 0, idTextFormatted.length(), bounds);
                // Calculate the X coordinate for centering the text
                float xCoordinate = (bitmap.getWidth() - bounds.width()) / 2.0f;
                float yCoordinate = bitMatrixHeight + 20; // Adjust Y coordinate

                // The baseline sits 70 pixels below the code. For a height of 200 that is y 270 in
                // a 300-high bitmap, which leaves space under the text inside the strip.
                canvas.drawText(idTextFormatted, xCoordinate, yCoordinate + 50, paint);
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The actionQRScan item handled below opens the same scanner overlay as the QR icon.
        getMenuInflater().inflate(R.menu.muddemal_register_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.actionQRScan) {
            scannerLayout.setVisibility(View.VISIBLE);
            codeScanner.startPreview();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to bitmapPrinter after the superclass has handled
        // it.
        bitmapPrinter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The preview starts only for RC_PERMISSION when the first result is a grant. Every
        // permission result, whatever its code, is still passed to bitmapPrinter.
        if (requestCode == RC_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            codeScanner.startPreview();
        }
        bitmapPrinter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
