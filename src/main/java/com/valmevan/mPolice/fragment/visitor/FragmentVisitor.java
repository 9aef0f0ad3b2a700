/*
 * Collects a visitor appointment on one screen and posts it to the server with Volley. On creation
 * it loads the officer list and the city list. Looking up a visitor by mobile number fills name,
 * organisation and address, and picking a city loads that city's sub-units. Spinner choices, the
 * date, the times and the captured photo are stored in shared fields; ValidateFields copies the
 * widgets into them, and both POST requests read them when Volley builds each body. Submitting
 * first asks the server whether a matching appointment exists, then, either directly or after the
 * user confirms, sends the full record with the photo file encoded as Base64.
 */
package com.valmevan.mPolice.fragment.visitor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.adapters.SpinnerAdapter;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.CallWebservice;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;
import com.valmevan.mPolice.util.VolleyResponseListener;

import de.hdodenhof.circleimageview.CircleImageView;

import ezvcard.util.org.apache.commons.codec.binary.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentVisitor extends Fragment implements View.OnClickListener {
    /**
     * Request code for the camera intent started from the photo tap; onActivityResult handles only
     * this code.
     */
    private static final int CAMERA_CAPTURE = 103;
    /**
     * Request code used when asking for the storage read and write permissions before the camera
     * is opened.
     */
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 251;
    static final int REQUEST_TAKE_PHOTO = 1;
    private final int appDate = 0;
    /**
     * Action codes passed to selectTimePicker: StartTime (0) fills the from-time field and EndTime
     * (1) fills the to-time field.
     */
    private final int StartTime = 0;
    private final int EndTime = 1;
    private EditTextVerdana et_name, et_org, et_address, et_reason;
    private EditText et_mob;
    private TextViewVerdana et_date, et_time, et_ttime;
    private Spinner et_offname, sp_purpose, sp_unit, sp_subunit;
    private Button btSubmit;
    private LinearLayout ll_visitor, ll_officer;
    /**
     * Request values. ValidateFields copies most of them from the widgets, the date picker sets
     * strDate in yyyy-MM-dd form, and the spinner listeners set strId, strOffname and strPurpose.
     */
    private String strDate, strTtime, strFtime, strId, strOffname, strPurpose, strReason, strVname, strOrg, strAdd, strMobile;
    private ArrayList<VisitorPojo> visitorList;
    private ArrayList<OfficerPojo> offList;
    /**
     * Each name list keeps a placeholder at index 0 and lines up by index with its id list
     * (cityIdList, subunitId). The officer names line up the same way with offList, so a spinner
     * position maps straight to an id.
     */
    private ArrayList<String> purposeList, offNameList, cityIdList, cityNameList, subunitId, subunitNameList;
    /**
     * Ids of the chosen city and sub-unit. They are empty when a placeholder is selected and null
     * until a listener first runs; submit requires a Subunit only when City is set.
     */
    private String City, Subunit;

    private ArrayList<String> _listGenderType;
    private Spinner _spnGender;
    private SpinnerAdapter _spnAdapterGender;
    /**
     * Gender code sent to the server, equal to the spinner position plus one, so Male (position 1)
     * is sent as 2.
     */
    private int _intGender;
    private CircleImageView _imgVisitorPhoto;
    private String _strGender, _strTotalVisitor;
    private EditTextVerdana _tvTotalVisitors;
    int _appointmentExist = 1;
    /**
     * File name of the saved visitor photo. saveImage sets it and ValidateFields requires it;
     * _strPhotoFilePath holds the absolute path that scheduleAppointment reads back.
     */
    private String _strPhotoName;
    private String _strPhotoFilePath;
    /**
     * Request code for the camera permission request made by requestPermission.
     */
    private static final int REQUEST_CAMERA = 1;

    public FragmentVisitor() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout through AppUtils so the app's chosen language applies.
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater,container, R.layout.fragment_visitor);
        // requireNonNull fails at once if the host activity has no support action bar.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(getString(R.string.new_appointment));
        // initView must run before the two fetches, because their callbacks fill the lists and
        // spinners it creates.
        initView(view);
        // The officer request and the city request go out together; each binds its own spinner
        // when its response arrives, in either order.
        getOfficerData();
        getCity();
        return view;

    }

    private void initView(View view) {
        visitorList = new ArrayList<>();
        purposeList = new ArrayList<>();
        offList = new ArrayList<>();
        offNameList = new ArrayList<>();
        cityIdList = new ArrayList<>();
        cityNameList = new ArrayList<>();
        // Placeholder rows sit at index 0 with id "0", so position n in a spinner is item n of the
        // parallel id list. getCity and getSubunit reseed these rows every time they refill the
        // lists.
        cityNameList.add(0, getMyActivity().getString(R.string.select_unit));
        cityIdList.add(0, "0");
        subunitId = new ArrayList<>();
        subunitNameList = new ArrayList<>();
        subunitNameList.add(0, getMyActivity().getString(R.string.select_sub_unit));
        subunitId.add(0, "0");
        // Purpose choices. The spinner listener stores the selected text, and scheduleAppointment
        // maps "Official" to "0" and "Personal" to "1", so these two strings must match exactly.
        purposeList.add(0, getString(R.string.select_visit_type));
        purposeList.add(1, "Personal");
        purposeList.add(2, "Official");

        et_mob = view.findViewById(R.id.et_mobile);
        et_name = view.findViewById(R.id.et_name);
        et_org = view.findViewById(R.id.et_org);
        et_address = view.findViewById(R.id.et_address);
        et_offname = view.findViewById(R.id.et_offname);
        sp_purpose = view.findViewById(R.id.sp_purpose);
        sp_unit = view.findViewById(R.id.sp_unit);
        sp_subunit = view.findViewById(R.id.sp_subunit);
        et_reason = view.findViewById(R.id.et_reason);
        et_date = view.findViewById(R.id.et_date);
        et_time = view.findViewById(R.id.et_time);
        et_ttime = view.findViewById(R.id.et_ttime);
        ll_officer = view.findViewById(R.id.ll_officer);
        ll_visitor = view.findViewById(R.id.ll_visitor);
        Button btView = view.findViewById(R.id.btView);
        btSubmit = view.findViewById(R.id.btSubmit);

        // Binds the sub-unit spinner with only its placeholder until a city is picked. The purpose
        // spinner stays unbound until setData or showAlert runs.
        setSpinner("subunit", subunitNameList);
        btView.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        et_date.setOnClickListener(this);
        et_time.setOnClickListener(this);
        et_ttime.setOnClickListener(this);

         // visitor photo
            _imgVisitorPhoto = view.findViewById(R.id.img_visitor_image);
            // A tap on the photo starts the permission checks and the camera capture in onClick.
            _imgVisitorPhoto.setOnClickListener(this);

        // visitor gender
        _listGenderType = new ArrayList<>(1);
        _listGenderType.add("Select Gender");
        _listGenderType.add("Male");
        _listGenderType.add("Female");
        _listGenderType.add("Other");
        _spnGender = view.findViewById(R.id.gender_choice);
        // Adapter that hides the "Select Gender" hint row from the drop-down, the same pattern
        // setSpinner uses for every other spinner.
        _spnAdapterGender = new SpinnerAdapter(getMyActivity(), _listGenderType) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        @NonNull ViewGroup parent) {

                View view;
                if (position == 0) {
                    // Hide the hint row in the drop-down
                    TextViewVerdana tv = new TextViewVerdana(FragmentVisitor.this.getContext());
                    view = tv;
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                } else {
                    // convertView is passed as null, so a recycled zero-height hint view is never
                    // reused for a real row.
                    view = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return view;
            }
        };
        _spnGender.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int position,
                            long id) {
                        // Position 0 is the hint row, so it resets _strGender to empty, which
                        // ValidateFields rejects; _intGender keeps its last value in that case.
                        if (position > 0) {
                            _strGender = _listGenderType.get(position);
                            _intGender = position + 1;
                        } else {
                            _strGender = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        _spnGender.setAdapter(_spnAdapterGender);

        // total visitors
        _tvTotalVisitors = view.findViewById(R.id.edt_no_of_visitor);
    }

    public void hideKeyboard(View view) {
        // Closes the soft keyboard attached to the window of the given view.
        InputMethodManager inputMethodManager = (InputMethodManager) getMyActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    private boolean checkPermission() {
        // Checks only the camera permission, against the application context.
        if (ContextCompat.checkSelfPermission(ApplicationData.getInstance().getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {

            return false;
        }
    }

    private void requestPermission() {
        // Uses the fragment's own requestPermissions, so the result is delivered to this fragment
        // under REQUEST_CAMERA.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);

    }
    public ActivityMain getMyActivity() {
        // Casts the host activity to ActivityMain. The fragment must be hosted by that activity
        // and attached whenever this is called.
        return (ActivityMain) getActivity();
    }

    String currentPhotoPath;

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getMyActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getMyActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(
                        getMyActivity(),
                        "com.valmevan.mPolice",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles every click registered in initView, chosen by view id.
        switch (v.getId()) {
            case R.id.btSubmit:
                hideKeyboard(v);
                if(Utility.isNetworkConnected(getMyActivity())){
                    // Submission checks run in order: network first, then every field in
                    // ValidateFields, then a sub-unit, which is required only when a city was
                    // chosen.
                    if ((ValidateFields() == 1)) {
                        if(City!=null && !City.isEmpty()){
                            if(Subunit!=null && !Subunit.isEmpty()){
                                checkScheduledAppointment();
                            }
                            else{
                                Toast.makeText(getMyActivity(), getString(R.string.please_select_nemanuk), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            // With no city chosen, the request goes out and later carries empty
                            // officer_unit and officer_subunit values.
                            checkScheduledAppointment();
                        }
                    }
                }else{
                    Toast.makeText(getMyActivity(), getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btView:
                hideKeyboard(v);
                if(Utility.isNetworkConnected(getMyActivity())){
                    // A lookup needs at least 10 characters in the mobile field before getData
                    // queries the server by that number; longer input is sent as it is.
                    if(et_mob.getText().toString().isEmpty()){
                        et_mob.setError(getString(R.string.enter_mobile_no));
                    }else if(et_mob.getText().toString().length() < 10){
                        et_mob.setError(getString(R.string.enter_valid_mobile_number));
                    }else{
                        getData();
                    }
                }else{
                    Toast.makeText(getMyActivity(), getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.et_date:
                selectDatePicker(getMyActivity());
                break;
            case R.id.et_time:
                // Times are checked against the chosen date, so neither time picker opens until a
                // date is set.
                if (et_date.getText().toString().isEmpty()) {
                    Toast.makeText(getMyActivity(), getString(R.string.select_date), Toast.LENGTH_SHORT).show();
                } else
                    selectTimePicker(getMyActivity(), StartTime);
                break;
            case R.id.et_ttime:
                    if (et_date.getText().toString().isEmpty()) {
                        Toast.makeText(getMyActivity(), getString(R.string.select_date), Toast.LENGTH_SHORT).show();
                    } else
                        selectTimePicker(getMyActivity(), EndTime);
                    break;

                    case R.id.img_visitor_image:
                        try {
                            // The camera permission is checked first. When it is granted, storage
                            // read and write are checked next, and the capture intent starts only
                            // when all three are held; otherwise the missing permissions are
                            // requested.
                            if (checkPermission()) {
                                if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                        && ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    // No EXTRA_OUTPUT is set, so the camera returns a small bitmap
                                    // in the result extras, which onActivityResult saves.
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                                } else {
                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
                                }
                            } else {
                                requestPermission();
                            }
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                        }
                break;


        }

    }

    public void checkScheduledAppointment() {
        // Shows a progress dialog that each callback dismisses first, whatever the outcome.
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        String url = "https://hrms.example/hrms_webservices/twenty_ten/check_appointment.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    JSONObject json = new JSONObject(response);
                    String message = json.getString("message");
                    String success = json.getString("success");
                    // "1" means the server reports an existing appointment: its message is shown
                    // with a confirmation, and only OK goes on to scheduleAppointment. "2"
                    // schedules directly; any other value stops after the dialog is dismissed.
                    if (success.equalsIgnoreCase("1")) {
                        //show alert
                        AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                        builder.setCancelable(false);
                        builder.setTitle("Alert");
                        builder.setMessage(message+"\n"+getString(R.string.confirm_new_app));
                        builder.setPositiveButton(getString(R.string.Ok_but),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        scheduleAppointment();
                                    }
                                });
                        builder.setNegativeButton(getString(R.string.No_but),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        builder.show();
                    }else if (success.equalsIgnoreCase("2")) {
                        scheduleAppointment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                // Network errors are logged under the tag "error" after the progress dialog
                // closes.
                Log.v("error", String.valueOf(error.getMessage()));

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so these values are whatever
                // ValidateFields last stored. LinkedHashMap keeps the keys in insertion order.
                Map<String, String> params = new LinkedHashMap<String, String>(1);
                params.put("mobile_no", strMobile);
                params.put("officer_id", strId);
                params.put("date", strDate);
                params.put("from_time", strFtime);
                // to_time is always present in the body and is empty when no end time is set.
                if(strTtime!=null && !strTtime.isEmpty()) {
                    params.put("to_time", strTtime);
                }else {
                    //For webservice purpose adding empty
                    params.put("to_time", "");
                }
                return params;
            }

        };

        // Queues the request on the shared queue from ApplicationData. Volley delivers the
        // callbacks on the main thread, which lets them update views directly.
        ApplicationData.getInstance().addToRequestQueue(strReq);
    }



    private void scheduleAppointment(){
        // Same progress pattern as checkScheduledAppointment: each callback dismisses the dialog
        // before doing anything else.
        MyCustomProgressDialog.showDialog(getMyActivity(), getString(R.string.please_wait));
        String url = "https://hrms.example/hrms_webservices/twenty_ten/visitors_details.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                try {
                    JSONObject json = new JSONObject(response);
                    String message = json.getString("message");
                    String success = json.getString("success");
                    // On "1", a non-cancelable dialog confirms the booking, and its OK leaves the
                    // screen through the activity's back handling. Any other value shows the
                    // server message as a toast and keeps the form open.
                    if (success.equalsIgnoreCase("1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                        builder.setCancelable(false);
                        builder.setTitle("Alert");
                        builder.setMessage(message);
                        builder.setPositiveButton(getString(R.string.Ok_but),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getMyActivity().onBackPressed();
                                    }
                                });
                        builder.show();
                    }
                    else {
                        Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                Log.v("error", String.valueOf(error.getMessage()));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<String, String>(1);
                // user_id, unit_id and subunit describe the logged-in user from SharedPrefUtil.
                // officer_unit and officer_subunit below are the city and sub-unit picked on this
                // screen.
                params.put("user_id", SharedPrefUtil.getUserId(getMyActivity()));
                params.put("mobile_no", strMobile);
                params.put("visitor_name", strVname);
                params.put("org_name", strOrg);
                params.put("address", strAdd);
                params.put("officer_id", strId);
                params.put("officer_name", strOffname);
                // ValidateFields has already ensured that strPurpose is one of the two texts at
                // positions 1 and 2 of purposeList, so exactly one branch adds
                // appointment_purpose: Official gives "0" and Personal gives "1".
                if (strPurpose.equalsIgnoreCase("Official"))
                    params.put("appointment_purpose", "0");
                else if (strPurpose.equalsIgnoreCase("Personal"))
                    params.put("appointment_purpose", "1");
                params.put("reason", strReason);
                params.put("date", strDate);
                params.put("from_time", strFtime);

                if(strTtime!=null && !strTtime.isEmpty())
                params.put("to_time", strTtime);
                else
                params.put("to_time", "");

                params.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
                params.put("subunit", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
                // An empty string is sent for a city or sub-unit that was not chosen, so both keys
                // are always present.
                if(City!=null && !City.isEmpty()) {
                    params.put("officer_unit", City);
                }else {
                    params.put("officer_unit", "");
                }
                if(Subunit!=null && !Subunit.isEmpty()) {
                    params.put("officer_subunit", Subunit);
                }else {
                    params.put("officer_subunit", "");
                }

                    // _intGender is the position plus one, so Female (position 2) is sent as "3".
                    params.put("gender", _intGender + "");
                    params.put("no_of_visitors", _strTotalVisitor);

                    // ValidateFields passes only when _strPhotoName is set, and saveImage sets it
                    // only together with a non-empty _strPhotoFilePath, so the path opened here is
                    // the file just saved.
                    params.put("visitor_photo_name", _strPhotoName);
                    File file = new File(_strPhotoFilePath);
                    String encodedFile = null;
                    FileInputStream fileInputStreamReader = null;
                    try {
                        if (file.exists()) {
                            fileInputStreamReader = new FileInputStream(file);
                            // Reads the file into one array sized from its length and encodes it
                            // as Base64 text for the photo_data field.
                            byte[] bytes = new byte[(int) file.length()];
                            fileInputStreamReader.read(bytes);
                            encodedFile = new String(Base64.encodeBase64(bytes));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the stream whether or not the read succeeded.
                        if (fileInputStreamReader != null) {
                            try {
                                fileInputStreamReader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                params.put("photo_data", encodedFile);
                return params;
            }

        };

        ApplicationData.getInstance().addToRequestQueue(strReq);
    }



    public void clearData() {
        // Empties the visitor detail fields and hides the submit button, so the button reappears
        // only through setData or showAlert. The mobile number and the to-time field are left
        // unchanged.
        et_name.setText("");
        et_org.setText("");
        et_address.setText("");
        et_reason.setText("");
        et_date.setText("");
        et_time.setText("");
        btSubmit.setVisibility(View.INVISIBLE);
    }


    private void selectDatePicker(Context context) {
        // Today's date from the device clock both seeds the picker and becomes its minimum, so
        // past days cannot be chosen.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar selected = Calendar.getInstance();
                selected.set(Calendar.YEAR, year);
                selected.set(Calendar.MONTH, month);
                selected.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // strDate keeps yyyy-MM-dd for the server. The field shows converted text that
                // selectTimePicker parses back with dd-MM-yyyy, so the two formats must stay in
                // step.
                strDate = AppUtils.formatDateForDisplay(selected.getTime(), "yyyy-MM-dd");
                et_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strDate));
                // Clears both times, because a time accepted for one date may fail the now-check
                // for another.
                et_time.setText("");
                et_ttime.setText("");
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePicker.getDatePicker().setMinDate(c.getTimeInMillis());
        datePicker.show();
    }

    private void getData() {
        // Hides submit and empties the detail fields before the lookup, so data from an earlier
        // number is not left on screen.
        clearData();
        Map<String, String> params = new HashMap<>();
        params.put("mobile_no", et_mob.getText().toString().trim());
        visitorList.clear();
        String url = "https://hrms.example/hrms_webservices/twenty_ten/get_visitors_data.php";
        System.out.print("mPolice_LOG \t"+url+params.toString());

        CallWebservice.getWebservice(true, getMyActivity(),
                Request.Method.POST, url, params, new VolleyResponseListener<VisitorPojo>() {
            @Override
            public void onResponse(VisitorPojo[] results, String message) {
                // Checking results[0] for null covers a one-element reply that holds null. On
                // success the records are copied, the form is filled from the first one, and the
                // officer spinner is rebound, which reapplies the logged-in user's preselection.
                if (results.length > 0 && results[0] != null) {
                    if (!visitorList.isEmpty()) {
                        visitorList.clear();
                    }
                    Collections.addAll(visitorList, results);
                    setData(visitorList);
                    setSpinner("officer", offNameList);
                }else {
                    // visitorList was cleared before the request, so no match always shows the
                    // alert, and its OK still opens the form for manual entry.
                    if(visitorList.size()<1)
                        showAlert(getString(R.string.no_match_found));
                }
            }

            @Override
            public void onError(String message) {
                if(visitorList.size()<1)
                    showAlert(getString(R.string.no_match_found));
                // On an error the alert is shown and the fields are cleared; the alert's OK then
                // opens the empty form.
                clearData();
            }
        },VisitorPojo[].class);
    }



    private void getOfficerData() {
        // Also hides the submit button at startup, before any lookup has run.
        clearData();
        Map<String, String> params = new LinkedHashMap<>(1);
        // Filters officers by the logged-in user's unit and sub-unit stored in SharedPrefUtil.
        params.put("unit_id", SharedPrefUtil.getcityid(getMyActivity()));
        params.put("subunit", SharedPrefUtil.getUserDeputedUnitID(getMyActivity()));
        String url = "https://hrms.example/hrms_webservices/twenty_ten/get_officersname.php";
        System.out.print("mPolice_LOG \t"+url+params.toString());
        CallWebservice.getWebservice(true,getMyActivity(),
                Request.Method.POST, url, params, new VolleyResponseListener<OfficerPojo>() {
            @Override
            public void onResponse(OfficerPojo[] results, String message) {
                // An empty reply, or one whose first item is null, leaves the officer spinner
                // unbound.
                if (results.length > 0 && results[0] != null) {
                    // Rebuilds offList and offNameList together, with matching placeholders at
                    // index 0 (id "0"), so officer n in the spinner is offList.get(n). Both lists
                    // start empty, so the clear is skipped on the first load.
                    if (!offNameList.isEmpty()) {
                        offList.clear();
                        offNameList.clear();
                    }
                    offNameList.add(0, "Select officer name");
                    OfficerPojo placeholder = new OfficerPojo();
                    placeholder.setId("0");
                    placeholder.setOfficer_name(getString(R.string.select_officer_name));
                    offList.add(0, placeholder);
                    Collections.addAll(offList, results);


                    for (OfficerPojo officerPojo : results) {
                        offNameList.add(officerPojo.getOfficer_name());
                    }
                    // Binding the spinner also preselects the logged-in user when their id appears
                    // in offList.
                    setSpinner("officer", offNameList);
                }
            }

            @Override
            public void onError(String message) {
                // Server and network errors show their message text as a toast.
                Toast.makeText(getMyActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }, OfficerPojo[].class);
    }

    private void getCity() {
        String url = "https://hrms.example/hrms_webservices/twenty_ten/get_leave_city.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Rebuilds the list with a "select city" placeholder and id "0", replacing the
                    // placeholder that initView added.
                    cityNameList.clear();
                    cityIdList.clear();
                    cityNameList.add(0, getMyActivity().getString(R.string.select_city));
                    cityIdList.add(0, "0");
                    JSONObject json = new JSONObject(response);
                    String success = json.getString("success");
                    // Only a success value of "1" binds the spinner; any other reply leaves the
                    // unit spinner without an adapter.
                    if (success.equalsIgnoreCase("1")) {

                        JSONArray jsonArray = json.getJSONArray("data");

                        // Each entry adds its id and district_name at the same index, keeping the
                        // two lists aligned.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonResponse = jsonArray.getJSONObject(i);
                            String id = jsonResponse.getString("id");
                            String district_name = jsonResponse.getString("district_name");
                            cityIdList.add(id);
                            cityNameList.add(district_name);
                        }
                        setSpinner("city", cityNameList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<String, String>(1);
                params.put("state_id", "19");
                return params;
            }

        };

        // Goes through the shared queue without a progress dialog, since it runs in the background
        // at startup.
        ApplicationData.getInstance().addToRequestQueue(strReq);
    }

    private void getSubunit(String strState) {
        // The progress dialog stays up until the response or error callback dismisses it.
        MyCustomProgressDialog.showDialog(getMyActivity(), getMyActivity().getString(R.string.please_wait));
        String url = "https://hrms.example/hrms_webservices/twenty_ten/getUnits.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Resets the lists to the placeholder alone before parsing, so a reply for a
                    // new city never mixes with the previous city's sub-units, even when the reply
                    // fails to parse.
                    subunitId.clear();
                    subunitNameList.clear();
                    subunitNameList.add(0, getMyActivity().getString(R.string.select_sub_unit));
                    subunitId.add(0, "0");
                    // The dialog is dismissed right after the reset and before parsing; the catch
                    // block dismisses it again after a parse failure.
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    JSONObject json = new JSONObject(response);
                    String success = json.getString("success");
                    if (success.equalsIgnoreCase("1")) {

                        JSONArray jsonArray = json.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonResponse = jsonArray.getJSONObject(i);
                            String id = jsonResponse.getString("id");
                            String unit_name = jsonResponse.getString("unit_name");
                            subunitId.add(id);
                            subunitNameList.add(unit_name);
                        }
                        // Rebinds the spinner with the new list; Subunit was already cleared when
                        // the city changed.
                        setSpinner("subunit", subunitNameList);
                    }
                } catch (Exception e) {
                    MyCustomProgressDialog.dismissDialog(getMyActivity());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MyCustomProgressDialog.dismissDialog(getMyActivity());
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<String, String>(1);
                // Sends the chosen city's id, which the city listener took from cityIdList.
                params.put("cityId", strState);
                return params;
            }

        };

        ApplicationData.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Binds the one spinner chosen by type ("purpose", "officer", "city" or "subunit", in any
     * letter case); any other type binds nothing. Each adapter hides row 0, so the placeholder
     * shows only as the closed spinner's text and cannot be picked from the list.
     */
    private void setSpinner(String type, ArrayList<String> list) {

        if (type.equalsIgnoreCase("purpose")) {
            SpinnerAdapter purposeAdapter = new SpinnerAdapter(getMyActivity(), list) {
                @Override
                public View getDropDownView(int position, View convertView,
                                            @NonNull ViewGroup parent) {

                    View view;
                    if (position == 0) {
                        // Hide the hint row in the drop-down
                        TextViewVerdana tv = new TextViewVerdana(FragmentVisitor.this.getContext());
                        view = tv;
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                    } else {
                        // A null convertView keeps the zero-height hint view out of recycling for
                        // real rows.
                        view = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            // Binding here replaces any earlier purpose adapter, so each lookup starts again from
            // the placeholder.
            sp_purpose.setAdapter(purposeAdapter);
            sp_purpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView parent, View view, int position,
                                           long id) {
                    if (position > 0) {
                        // Reads the field purposeList rather than the list parameter; for this
                        // type setSpinner is only ever called with purposeList, so the two are the
                        // same.
                        strPurpose = purposeList.get(position);
                    } else {
                        strPurpose = "";

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } else if (type.equalsIgnoreCase("officer")) {
            SpinnerAdapter officerAdapter = new SpinnerAdapter(getMyActivity(), list) {
                @Override
                public View getDropDownView(int position, View convertView,
                                            @NonNull ViewGroup parent) {

                    View view;
                    if (position == 0) {
                        // Hide the hint row in the drop-down
                        TextViewVerdana tv = new TextViewVerdana(FragmentVisitor.this.getContext());
                        view = tv;
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                    } else {
                        view = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            // Each call builds a new adapter from the current offNameList.
            et_offname.setAdapter(officerAdapter);
            // Preselects the logged-in user when their id matches an officer id. The loop checks
            // every officer, including the placeholder id "0", so with duplicate ids the last
            // match wins.
            if(!offNameList.isEmpty() && SharedPrefUtil.getUserId(getMyActivity())!=null) {
                for (int i=0;i<offList.size();i++) {
                    if (offList.get(i).getId().equalsIgnoreCase(SharedPrefUtil.getUserId(getMyActivity()))) {
                        et_offname.setSelection(i);
                    }
                }
            }
            et_offname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView parent, View view, int position,
                                           long id) {

                    if (position > 0) {
                        // Reads from offNameList and offList, which share indexes, so the name and
                        // the id come from the same officer.
                        strOffname = offNameList.get(position);
                        strId = offList.get(position).getId();

                    } else {
                        // Choosing the placeholder empties strOffname, which ValidateFields
                        // rejects; strId keeps the previous officer's id.
                        strOffname = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

        if (type.equalsIgnoreCase("city")) {
            SpinnerAdapter unitAdapter = new SpinnerAdapter(getMyActivity(), list) {
                @Override
                public View getDropDownView(int position, View convertView,
                                            @NonNull ViewGroup parent) {

                    View view;
                    if (position == 0) {
                        // Hide the hint row in the drop-down
                        TextViewVerdana tv = new TextViewVerdana(FragmentVisitor.this.getContext());
                        view = tv;
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                    } else {
                        view = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            // The unit spinner gets its adapter only here, after getCity has a successful reply.
            sp_unit.setAdapter(unitAdapter);
            unitAdapter.notifyDataSetChanged();
            sp_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView parent, View view, int position,
                                           long id) {

                    if (position > 0) {
                        // Picking a city stores its id, clears any sub-unit choice and fetches
                        // that city's sub-units, so a sub-unit from another city does not survive
                        // the switch.
                        City = cityIdList.get(position);
                        Subunit = "";
                        getSubunit(City);
                    } else {
                        City = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

        if (type.equalsIgnoreCase("subunit")) {
            SpinnerAdapter subunitAdapter = new SpinnerAdapter(getMyActivity(), list) {
                @Override
                public View getDropDownView(int position, View convertView,
                                            @NonNull ViewGroup parent) {

                    View view;
                    if (position == 0) {
                        // Hide the hint row in the drop-down
                        TextViewVerdana tv = new TextViewVerdana(FragmentVisitor.this.getContext());
                        view = tv;
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                    } else {
                        view = super.getDropDownView(position, null, parent);
                    }
                    parent.setVerticalScrollBarEnabled(false);
                    return view;
                }
            };
            // Called once from initView with only the placeholder and again after each getSubunit
            // success.
            sp_subunit.setAdapter(subunitAdapter);
            subunitAdapter.notifyDataSetChanged();
            sp_subunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView parent, View view, int position,
                                           long id) {
                    if (position > 0) {
                        // Stores the sub-unit id at the same position. The placeholder stores an
                        // empty string, which onClick refuses while a city is chosen.
                        Subunit = subunitId.get(position);
                    } else {
                        Subunit = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

    }

    private void showAlert( String message) {
        // Non-cancelable alert used when a lookup finds nothing. Its OK still shows both panels,
        // binds the purpose spinner and shows submit, so the form can be filled in by hand.
        AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.Ok_but),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ll_visitor.setVisibility(View.VISIBLE);
                        ll_officer.setVisibility(View.VISIBLE);
                        setSpinner("purpose", purposeList);
                        btSubmit.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Opens the form after a successful lookup and fills name, organisation and address from the
     * first record only.
     */
    private void setData(ArrayList<VisitorPojo> visitorList) {
        ll_visitor.setVisibility(View.VISIBLE);
        ll_officer.setVisibility(View.VISIBLE);
        setSpinner("purpose", purposeList);
        btSubmit.setVisibility(View.VISIBLE);


        if (visitorList.size() > 0) {
            et_name.setText(visitorList.get(0).getVisitor_name());
            et_org.setText(visitorList.get(0).getOrg_name());
            et_address.setText(visitorList.get(0).getAddress());
        }
    }

    /**
     *
     * @param context
     * @param action
     * <p>
     *  Creates and shows pop-up dialog
     *  In this method subsequently calls
     *  calculateTimeDiff() method for getting time difference between
     *  startTime and endTime
     */
    public void selectTimePicker(final Context context, final int action) {
        // Seeds the picker with the current hour and minute in the app locale; the final true
        // argument selects 24-hour mode.
        final Calendar c = Calendar.getInstance(AppUtils.getAppLocale());
        TimePickerDialog timePicker = new TimePickerDialog(context, android.R.style.Theme_DeviceDefault_Dialog, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                try {

                    // userEnteredTime is today's date with the picked hour and minute, compared
                    // against the present moment.
                    Calendar currentTime = Calendar.getInstance();
                    Calendar userEnteredTime = Calendar.getInstance();
                    userEnteredTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    userEnteredTime.set(Calendar.MINUTE, minute);
                    SimpleDateFormat currentDateFormat = new SimpleDateFormat("dd-MM-yyyy", AppUtils.getAppLocale());
                    // Parses the field text to midnight of the chosen day. A later day is after
                    // now, so any time is accepted; today's midnight is not, so the time must be
                    // at or after now. Example: on the chosen day at 14:20, picking 14:10 is
                    // refused and 14:30 is accepted.
                    Date selectedDate = currentDateFormat.parse(et_date.getText().toString());

                    Date currentDate = new Date();
                    if (selectedDate.after(currentDate)) {
                        if (action == StartTime) {
                            // Locale.US gives zero-padded 24-hour text with ASCII digits: 9 and 5
                            // give "09:05", the form calculateTimeDiff parses with HH:mm.
                            et_time.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                        } else if (action == EndTime) {
                            et_ttime.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));

                        }
                    } else if (userEnteredTime.getTimeInMillis() >= currentTime.getTimeInMillis()) {
                        if (action == StartTime) {
                            et_time.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                        } else if (action == EndTime) {
                            et_ttime.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));

                        }
                    } else {
                        // A past time on today's date clears whichever field was being set.
                        Toast.makeText(context, R.string.select_greater_time, Toast.LENGTH_SHORT).show();
                        if (action == StartTime) {
                            et_time.setText("");// setting/initializing as blank
                        } else {
                            et_ttime.setText("");// setting/initializing as blank
                        }
                    }

                    // Once both fields hold text, their order is checked; otherwise a toast names
                    // the missing one, checking the from-time first.
                    String startTime = et_time.getText().toString().trim();
                    String endTime = et_ttime.getText().toString().trim();

                    // calling method for getting time difference
                    // if end time is entered
                    if (!startTime.isEmpty() && !endTime.isEmpty())
                        calculateTimeDiff(startTime, endTime);
                    else
                        Toast.makeText(getMyActivity(), (startTime.isEmpty()) ? R.string.select_from_time : R.string.select_to_time, Toast.LENGTH_SHORT).show();


                } catch (ParseException e) {
                    // Date text that does not parse as dd-MM-yyyy lands here, and neither field is
                    // changed.
                    e.printStackTrace();
                }

            }

        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true); // 'true' represents 24 hrs pattern

        // Shows the picker with its default title text.
        timePicker.setTitle("Select Time");
        timePicker.show();
    }

    /**
     * @param startTime
     * @param endTime
     * Checks that the end time is after the start time and shows an alert otherwise
     * @throws ParseException
     */
    private void calculateTimeDiff(String startTime, String endTime) throws ParseException {
        //Creating SimpleDateFormat
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", AppUtils.getAppLocale());
        // Creating two Calendar
        Calendar sTime = Calendar.getInstance();
        // Both times parse onto the same base day, so only hour and minute decide the comparison.
        Calendar eTime = Calendar.getInstance();
        // Setting date in Calendar
        sTime.setTime(simpleDateFormat.parse(startTime));
        eTime.setTime(simpleDateFormat.parse(endTime));

        // Equal times also fail: 10:30 to 10:30 raises the alert, and its OK clears the to-time
        // field.
        if (!eTime.after(sTime)) {
            CreateAlert(getMyActivity().getString(R.string.to_time_must_be_greater_from_time));
        } else {
            //adding reverse startTime
            eTime.add(Calendar.HOUR_OF_DAY, (sTime.get(Calendar.HOUR_OF_DAY) * -1));
            eTime.add(Calendar.MINUTE, (sTime.get(Calendar.MINUTE) * -1));
        }
    }

    /**
     * @param Message
     * Creates and shows pop-up with alert message
     */
    private void CreateAlert(String Message) {
        // Non-cancelable alert whose OK empties the to-time field, so an out-of-order end time has
        // to be picked again.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle(R.string.alert);
        builder.setMessage(Message);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        et_ttime.setText("");
                        dialog.dismiss();

                    }

                });

        builder.create();
        builder.show();


    }

    /**
     * Copies every input into the shared fields, then returns 0 at the first failing check after
     * marking that field or showing a toast, and 1 when all checks pass. The checks run in order:
     * mobile length, name, organisation, address, reason, from-time, officer, purpose, date,
     * to-time, gender, visitor count, photo.
     */
    public int ValidateFields() {

        strVname = Objects.requireNonNull(et_name.getText()).toString();
        strOrg = Objects.requireNonNull(et_org.getText()).toString();
        strAdd = Objects.requireNonNull(et_address.getText()).toString();
        strReason = Objects.requireNonNull(et_reason.getText()).toString();
        strFtime = et_time.getText().toString();
        strTtime = et_ttime.getText().toString();
        strMobile = et_mob.getText().toString();
        _strTotalVisitor = _tvTotalVisitors.getText().toString();

        // Only the length is checked, so any 10 or more characters pass.
        if (strMobile.length() < 10) {
            et_mob.setError( getString(R.string.enter_valid_mobile_number));
            return 0;
        } else if (strVname == null || strVname.isEmpty()) {
            et_name.setError(getString(R.string.enter_visitor_name));
            return 0;
        } else if (strOrg == null || strOrg.isEmpty()) {
            et_org.setError( getString(R.string.enter_org_name));
            return 0;
        } else if (strAdd == null || strAdd.isEmpty()) {
            et_address.setError( getString(R.string.please_enter_address));
            return 0;
        } else if (strReason == null || strReason.isEmpty()) {
            et_reason.setError( getString(R.string.reason_cant_be_blank));
            return 0;
        } else if (strFtime == null || strFtime.isEmpty()) {
            et_time.setError( getString(R.string.select_from_time));
            return 0;
        }else if (strOffname == null || strOffname.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.select_officer_name, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (strPurpose == null || strPurpose.isEmpty()) {
            Toast.makeText(getMyActivity(), R.string.please_select_visit_type, Toast.LENGTH_SHORT).show();
            return 0;
        } else if (strDate == null || strDate.isEmpty()) {
            et_date.setError(getString(R.string.select_date));
            return 0;
        } else if (strTtime == null || strTtime.isEmpty()) {
            et_ttime.setError( getString(R.string.select_to_time));
            return 0;
        }else if (_strGender.equals("")) {
                Toast.makeText(getMyActivity(), "Please select gender.", Toast.LENGTH_SHORT).show();
                return 0;
            } else if (_strTotalVisitor.length() < 1) {
                _tvTotalVisitors.setError("Please enter number of visitors.");
                return 0;
            } else if (_strPhotoName == null || _strPhotoName.length() < 1) {
                    Toast.makeText(getMyActivity(), "Please Visitor photo is mandatory.", Toast.LENGTH_SHORT).show();
                    return 0;
                }

        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // change the title on the toolbar
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.new_appointment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only camera results with RESULT_OK are handled; anything else leaves the previous photo,
        // name and path in place.
        if (requestCode == CAMERA_CAPTURE) {
            getActivity();
            if (resultCode ==
                    Activity.RESULT_OK) {
                try {
                    Bitmap bmp = null;

                    // Without EXTRA_OUTPUT, the capture app returns a thumbnail bitmap under the
                    // "data" extra; that thumbnail is what gets saved and shown.
                    bmp = (Bitmap) (data.getExtras().get("data"));

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                    // Saves the bitmap so that _strPhotoName and the file path are set. A failed
                    // save returns "" and clears the name, so ValidateFields asks for a photo
                    // again.
                    _strPhotoFilePath = saveImage(bmp);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                    _imgVisitorPhoto.setVisibility(View.VISIBLE);
                    _imgVisitorPhoto.setImageBitmap(bmp);
                } catch (Exception e) {
                    // Any failure, such as missing extras, is printed and leaves the preview and
                    // path unchanged.
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Saves the camera bitmap as a JPEG at quality 50 and returns its absolute path, or "" if
     * writing fails. On success it also sets _strPhotoName, which ValidateFields requires before
     * submit and scheduleAppointment sends as visitor_photo_name, and on failure it clears it.
     * The upload later re-reads this file from
     * the returned path.
     */
    public String saveImage(Bitmap image) {
        String savedImagePath = "";

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

        // Above API level 29 (Q) the app-specific external files directory is used; otherwise a
        // folder under the shared external storage root is used. mkdirs creates any missing
        // folders in the tree.
        File imageDirectory= new File(Environment.getExternalStorageDirectory() + "/mPolice/drive/image");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            ApplicationData.getInstance();
            imageDirectory = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mPolice/drive/image");
            imageDirectory.mkdirs();
        }else{
            imageDirectory.mkdirs();
        }

        try {
            // Re-reads the visitor name so it becomes part of the file name: the capture time in
            // milliseconds, an underscore, the name, then ".jpg". An empty name gives just the
            // time followed by "_.jpg".
            strVname = Objects.requireNonNull(et_name.getText()).toString();
             _strPhotoName = Calendar.getInstance().getTimeInMillis() + "_" + strVname + ".jpg";
            File f = new File(imageDirectory, _strPhotoName);

            // createNewFile returns false for an existing file rather than failing, and the stream
            // below then overwrites that file.
            f.createNewFile();
            savedImagePath = f.getAbsolutePath();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());

            // Asks the media scanner to index the new JPEG.
            MediaScannerConnection.scanFile(getMyActivity(),
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();

            return savedImagePath;
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Reached after any caught exception: the name is cleared, so ValidateFields blocks submit
        // until a save succeeds.
        _strPhotoName = null;
        return "";
    }
}
