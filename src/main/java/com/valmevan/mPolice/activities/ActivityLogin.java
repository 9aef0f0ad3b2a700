/*
 * Drives the login screen: it reads a user ID and password, works out a device key, and posts them
 * to the HRMS login service, encrypting the form when it can. The server's success code picks the
 * next step. It can save the profile, run an OTP check for the device key, or offer to change the
 * registered device, and the two OTP paths finish through SaveLoginData on success. SaveLoginData
 * copies module flags and user details into SharedPrefUtil, the "info" preferences and static
 * ProfileConstant fields. getUnitAllotted then fetches the deputation units and opens
 * ActivityMain. Separately, when no Firebase token is stored, one is fetched on a background
 * thread and posted to the server; the shared fields strUserName, strPassword, imeiSIM1 and
 * currentVersion must be filled before the requests read them in getParams.
 */
package com.valmevan.mPolice.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.constants.ProfileConstant;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.datasecurity.SecureData;
import com.valmevan.mPolice.ems.Utility.Config;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.Profile;
import com.valmevan.mPolice.models.DeputationUnit;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.Common;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TelephonyInfo;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login page.
 */
public class ActivityLogin extends AppCompatActivity implements View.OnClickListener {

    /**
     * Units returned by the deputation list service. The list is created empty in onCreate and
     * only appended to in getUnitAllotted, where its size decides between single-unit and
     * multiple-unit login.
     */
    private ArrayList<DeputationUnit> deputationUnitsList;
    private TextInputEditText edtLoginId, edtPassword;
    private RelativeLayout relativeLayout;
    /**
     * The private "info" preferences file, where SaveLoginData writes per-user keys prefixed with
     * the user's id.
     */
    private SharedPreferences pref;
    /**
     * Request inputs shared between methods: ValidateUser fills the user name and password,
     * getUniqueKeyForUser fills imeiSIM1, and onCreate fills currentVersion. Each request reads
     * them only when Volley calls its getParams.
     */
    private String strUserName, imeiSIM1, strPassword, currentVersion;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * recognise the phone-state answer.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
    /**
     * Holds this activity so lambdas and anonymous listeners can hand it to helper classes without
     * qualifying the outer this.
     */
    private Activity activity;

    /**
     * Success listener for sendGCMUpdates; the empty body means the server's reply to the token
     * update is ignored.
     */
    private static void onResponse(String response) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        deputationUnitsList = new ArrayList<>();
        activity = this;
        relativeLayout = findViewById(R.id.maincontainer);
        pref = getSharedPreferences("info", MODE_PRIVATE);

        edtLoginId = findViewById(R.id.edt_login_id);
        // Combines the plain text class with the capitalisation flags, so the keyboard offers
        // upper-case letters for the login ID.
        edtLoginId.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_CLASS_TEXT);

        edtPassword = findViewById(R.id.edt_login_password);
        Button btnLogin = findViewById(R.id.btn_login);
        TextViewVerdana textForgotPassword = findViewById(R.id.txtForgotPasswordHint);
        btnLogin.setOnClickListener(this);

        textForgotPassword.setOnClickListener(this);
        // Read once here. The version name is sent as apk_version in both the login request and
        // the device update request.
        currentVersion = getCurrentVersion();

        // A Firebase token is fetched only when none is stored. Without a network an alert is
        // shown, the form stays usable, and fcm_id is sent with whatever SharedPrefUtil returns.
        if (SharedPrefUtil.getFcmid(activity) == null || SharedPrefUtil.getFcmid(activity).isEmpty()) {
            if (Utility.isNetworkConnected(activity)) {
                // The task blocks a worker thread until Firebase answers, then onPostExecute
                // stores the token and posts it to the server.
                new getFCM_Reg_ID().execute();
            } else {
                MyCustomProgressDialog.showAlertDialogMessage(activity, getString(R.string.check_internet_connection), getString(R.string.check_internet_connection));
            }
        }

        // Phone state is requested through this class's own request code; the storage and camera
        // requests go through Utils with request code 1.
        checkAndRequestPermissions();
        Utils.storagePermissions(this, 1);
        Utils.requestCameraPermission(this, 1);
    }

    private void checkAndRequestPermissions() {
        String[] appPermissions = {Manifest.permission.READ_PHONE_STATE};

        List<String> listPermissionsNeeded = new ArrayList<>(1);

        for (String perm : appPermissions) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {

                listPermissionsNeeded.add(perm);
            }
        }

        // Only permissions that are not yet granted are collected, so nothing is requested when
        // all are held. The answer arrives in onRequestPermissionsResult.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                try {
                    // The device key is read before validation on every tap, so imeiSIM1 is
                    // current when userLogin builds its parameters. Any exception from these steps
                    // is only printed.
                    getUniqueKeyForUser();
                    // ValidateUser returns 1 only when both fields are non-empty after trimming.
                    // Otherwise it has already shown a Snackbar and no request is sent.
                    if (ValidateUser() == 1) {
                        userLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.txtForgotPasswordHint:
                // The forgot-password screen opens without finishing this one, so Back returns to
                // the login form.
                startActivity(new Intent(activity, ActivityForgotPassword.class));
                break;
        }
    }

    private int ValidateUser() {
        // Values are trimmed before the checks and kept in fields. So "  abc  " is sent as "abc",
        // and a password made only of spaces counts as empty.
        strUserName = edtLoginId.getText().toString().trim();
        strPassword = edtPassword.getText().toString().trim();

        // The user name is checked first, so when both fields are empty only the user-name message
        // is shown.
        if (TextUtils.isEmpty(strUserName)) {
            Snackbar.make(relativeLayout, getString(R.string.sevarth_number_cannot_be_empty), Snackbar.LENGTH_LONG).show();
            return 0;
        }
        if (TextUtils.isEmpty(strPassword)) {
            Snackbar.make(relativeLayout, getString(R.string.password_cannot_be_empty), Snackbar.LENGTH_LONG).show();
            return 0;
        }

        return 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /* mpolice login url */
    private void userLogin() {
        // The network is checked first; when offline, a Snackbar is shown and no request is
        // queued.
        if (Utility.isNetworkConnected(activity)) {
            // The device key is also put in SConst.IMEI_ID so that code outside this activity can
            // read it.
            SConst.IMEI_ID = imeiSIM1;
            MyCustomProgressDialog.showDialog(activity, getString(R.string.please_wait));
            // Volley delivers this listener on the main thread. The progress dialog is closed
            // first, so every branch below starts without it.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/login.php", response -> {
                MyCustomProgressDialog.dismissDialog(ActivityLogin.this.activity);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both keys are required: getString throws when either is missing, and the
                    // catch below shows the generic error.
                    String success = jsonObject.getString("success");
                    String message = jsonObject.getString("message");

                    // Any code other than "0" that comes with a non-empty docs_path stores the
                    // document base URL by appending it to the service root. For example, "docs/"
                    // gives ".../hrms_webservices/docs/".
                    if (!success.equalsIgnoreCase("0")) {
                        if (jsonObject.has("docs_path")) {
                            String docpath = jsonObject.getString("docs_path");
                            if (docpath != null && !docpath.isEmpty()) {
                                com.valmevan.mPolice.ems.Utility.SharedPrefUtil.setDocUrlPath(ActivityLogin.this, "https://portal.example/hrms_webservices/" + docpath);
                            }
                        }
                    }

                    if (success.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Only the first element of data is saved. SaveLoginData then goes on to
                        // the unit list and the main screen.
                        SaveLoginData(jsonArray.getJSONObject(0));

                    } else if (success.equalsIgnoreCase("2")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        String otp = null;
                        // When there are several elements the loop keeps the otp of the last one;
                        // with an empty array otp stays null.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            otp = jsonArray.getJSONObject(i).getString("otp");
                        }
                        // Code "2" goes straight to the OTP dialog, using the server's message as
                        // the dialog header.
                        displayBlankImeiDialog(otp, message);
                    } else if (success.equalsIgnoreCase("3")) {
                        // Code "3" asks the user to confirm first. Yes requests a new OTP through
                        // otpForChangeImei, and No just closes the dialog.
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setMessage(message);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes),
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    otpForChangeImei();
                                });
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no),
                                (dialog, which) -> dialog.dismiss());
                        alertDialog.show();
                    } else if (success.equalsIgnoreCase("0")) {
                        // Code "0" shows the server's message. Any other code falls through with
                        // nothing shown.
                        Snackbar.make(relativeLayout, message, Snackbar.LENGTH_LONG).show();
                        MyCustomProgressDialog.dismissDialog(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyCustomProgressDialog.dismissDialog(activity);
                    Snackbar.make(relativeLayout, getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG).show();
                }
            }, error -> {
                // Network and HTTP failures show a fixed message rather than any text from the
                // server.
                MyCustomProgressDialog.dismissDialog(activity);
                Snackbar.make(relativeLayout, "Error occurred while communicating with server. Please try again later.", Snackbar.LENGTH_LONG).show();
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it sends the request, so the fields are read at
                    // that moment, not when the request object is built.
                    Map<String, String> params = new HashMap<>(1);
                    params.put("password", strPassword);
                    params.put("username", strUserName);
                    params.put("fcm_id", SharedPrefUtil.getFcmid(activity));
                    params.put("imei_no", imeiSIM1);
                    params.put("apk_version", currentVersion);
                    // Device description in the form "Model-M1,Product-P1,Version-33", built from
                    // the build model, product and SDK level.
                    params.put("os_version", "Model-" + android.os.Build.MODEL + ",Product-" + android.os.Build.PRODUCT + ",Version-" + android.os.Build.VERSION.SDK_INT);
                    Gson gson = new Gson();
                    Map<String, String> dataFinal = new HashMap<>(1);
                    try {
                        // The whole map becomes one JSON string, which SecureData encrypts; the
                        // result is sent as the single form field "datas".
                        String jsonString = gson.toJson(params);
                        SecureData sd = new SecureData();
                        String encryptedData = sd.encrypt(String.valueOf(jsonString));
                        dataFinal.put("datas", encryptedData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If encryption throws, the unencrypted fields are sent as separate form
                        // values.
                        dataFinal = params;
                    }

                    // only the encrypted form is logged, never the plain password
                    if (dataFinal != params) {
                        AppUtils.logProcess("https://portal.example/hrms_webservices/twenty_ten/login.php " + dataFinal);
                    }

                    return dataFinal;
                }
            };
            // Queued on the app-wide request queue. The method returns at once, and the outcome
            // arrives in the listeners above.
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } else {
            Snackbar.make(relativeLayout, getString(R.string.check_internet_connection), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the token-update form. strUserName holds whatever ValidateUser last read, so it is
     * still null when the token arrives before any login tap.
     */
    private void sendRegistrationToServer(String token) {
        HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put("fcm_id", token);
        hashMap.put("username", strUserName);
        // With no network the token is not sent, although onPostExecute still stores it.
        if (Utility.isNetworkConnected(getApplicationContext()))
            sendGCMUpdates(hashMap);
    }

    public void sendGCMUpdates(final HashMap<String, String> finalHashMap) {
        // Posts the given map as it is, with no encryption. Errors go to the empty listener and
        // the reply goes to onResponse, so neither has any effect.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/update_fcm.php", ActivityLogin::onResponse, error -> {
        }) {
            @Override
            protected Map<String, String> getParams() {
                return finalHashMap;
            }
        };
        ApplicationData.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Called with the first data element from either the login reply or the update_imei reply. If
     * any step throws, the catch closes the dialog and shows the generic error, and the unit list
     * and main screen are not reached.
     */
    private void SaveLoginData(JSONObject loginResponse) {
        try {
            // "result1" must be present. Gson maps each entry's menu_name and status into a
            // ModuleList.
            JSONArray jsonArray = loginResponse.getJSONArray("result1");
            Type type = new TypeToken<List<ModuleList>>() {
            }.getType();
            ArrayList<ModuleList> arrlistModule = new Gson().fromJson(jsonArray.toString(), type);

            for (int i = 0; i < arrlistModule.size(); i++) {

                ModuleList item = arrlistModule.get(i);

                // Every entry is stored in preferences under its menu name, including names that
                // have no matching ProfileConstant field below.
                SharedPrefUtil.setProfile(this, item.menu_name, item.status);

                // Each known menu name also sets a static ProfileConstant field. Matching uses
                // equals, which is exact and case-sensitive, so "leave_module" would reach only
                // preferences.
                if (item.menu_name.equals("LOCATION_TRACK")) {
                    ProfileConstant.LOCATION_TRACK = item.status;
                }

                if (item.menu_name.equals("RESOURCE_LIBRARY")) {
                    ProfileConstant.RESOURCE_LIBRARY_MODULE = item.status;
                }

                if (item.menu_name.equals("mPOLICE_DUTY_PICTURE")) {
                    ProfileConstant.MPOLICE_DUTY_PICTURE = item.status;
                }

                if (item.menu_name.equals("DUTY_MODULE")) {
                    ProfileConstant.DUTY_PROFILE = item.status;
                }

                if (item.menu_name.equals("LEAVE_MODULE")) {
                    ProfileConstant.LEAVE_PROFILE = item.status;
                }

                if (item.menu_name.equals("SERVICE_SHEET_MODULE")) {
                    ProfileConstant.SERVICE_SHEET_PROFILE = item.status;
                }

                if (item.menu_name.equals("SAMADHAN_MODULE")) {
                    ProfileConstant.SAMADHAN_PROFILE = item.status;
                }

                if (item.menu_name.equals("WELFARE_MODULE")) {
                    ProfileConstant.WELFARE_PROFILE = item.status;
                }

                if (item.menu_name.equals("SALARY_SLIP_MODULE")) {
                    ProfileConstant.SALARY_SLIP_PROFILE = item.status;
                }

                if (item.menu_name.equals("MESSAGE_MODULE")) {
                    ProfileConstant.MESSAGE_PROFILE = item.status;
                }

                if (item.menu_name.equals("CHAT_MODULE")) {
                    ProfileConstant.CHAT_PROFILE = item.status;
                }

                if (item.menu_name.equals("TRANSFER_MODULE")) {
                    ProfileConstant.TRANSFER_PROFILE = item.status;
                }

                if (item.menu_name.equals("FILE_MODULE")) {
                    ProfileConstant.FILE_PROFILE = item.status;
                }

                if (item.menu_name.equals("VIDEO_STORE_MODULE")) {
                    ProfileConstant.VIDEO_STORE_PROFILE = item.status;
                }

                if (item.menu_name.equals("ASSET_MODULE")) {
                    ProfileConstant.ASSET_PROFILE = item.status;
                }

                if (item.menu_name.equals("PATROL_BOOK_MODULE")) {
                    ProfileConstant.PATROL_BOOK_PROFILE = item.status;
                }

                if (item.menu_name.equals("TRAINING_MODULE")) {
                    ProfileConstant.TRAINING_PROFILE = item.status;
                }

                if (item.menu_name.equals("KIT_BOOK_MODULE")) {
                    ProfileConstant.KIT_BOOK_PROFILE = item.status;
                }

                if (item.menu_name.equals("OR_MODULE")) {
                    ProfileConstant.OR_PROFILE = item.status;
                }

                if (item.menu_name.equals("DAILY_BULLETIN_MODULE")) {
                    ProfileConstant.DAILY_BULLETIN = item.status;
                }

                if (item.menu_name.equals("JOB_MODULE")) {
                    ProfileConstant.JOB_PROFILE = item.status;
                }

                if (item.menu_name.equals("VISITOR_MODULE")) {
                    ProfileConstant.VISITOR_PROFILE = item.status;
                }

                if (item.menu_name.equals("EVENT_CALENDAR_MODULE")) {
                    ProfileConstant.EVENT_CALENDAR_MODULE = item.status;
                }

                if (item.menu_name.equals("TAPAL_MODULE")) {
                    ProfileConstant.TAPAL_PROFILE = item.status;
                }

                if (item.menu_name.equals("TimeSheetAllowed")) {
                    ProfileConstant.TIME_SHEET_PROFILE = item.status;
                }

                if (item.menu_name.equals("QUIECK_BYTE_MODULE")) {
                    ProfileConstant.QUICK_BYTE_PROFILE = item.status;
                }

                if (item.menu_name.equals("QUICK_BYTE_ANALYTICS_MODULE")) {
                    ProfileConstant.QUICK_BYTE_ANALYTICS = item.status;
                }

                if (item.menu_name.equals("DUTY_PICTURE")) {
                    ProfileConstant.DUTY_PICTURE = item.status;
                }

            }

            // "res" holds the user record. getJSONObject throws when it is missing, and the outer
            // catch reports that.
            JSONObject jsonObject = loginResponse.getJSONObject("res");
            //save EMS data
            saveEmsLoginData(loginResponse);

            SharedPrefUtil.setSevarthId(activity, jsonObject.optString("username"));
            //ADD_GRIEVANCE_MODULE

            if (jsonObject.optInt("ADD_GRIEVANCE_MODULE") > 0) {
                // optInt returns 0 when the key is missing or not numeric, and the
                // greater-than-zero test also turns negative values into 0. For example, "2" gives
                // 2 and -1 gives 0.
                ProfileConstant.ADD_GRIEVANCE_PROFILE = jsonObject.optInt("ADD_GRIEVANCE_MODULE");
            } else {
                ProfileConstant.ADD_GRIEVANCE_PROFILE = 0;
            }

            // The resolved value goes to preferences as well as the static field, so screens
            // opened later can read either one.
            SharedPrefUtil.setProfile(this, "ADD_GRIEVANCE_MODULE", ProfileConstant.ADD_GRIEVANCE_PROFILE);

            if (jsonObject.optInt("ADD_ACTIVITY_PROFILE") > 0) {
                ProfileConstant.ADD_ACTIVITY_PROFILE = jsonObject.optInt("ADD_ACTIVITY_PROFILE");
            } else {
                ProfileConstant.ADD_ACTIVITY_PROFILE = 0;
            }
            SharedPrefUtil.setProfile(this, "ADD_ACTIVITY_PROFILE", ProfileConstant.ADD_ACTIVITY_PROFILE);

            if (jsonObject.optInt("ASSIGN_IGRMS_MODULE") > 0) {
                ProfileConstant.ASSIGN_CASE_PROFILE = jsonObject.optInt("ASSIGN_IGRMS_MODULE");
            } else {
                ProfileConstant.ASSIGN_CASE_PROFILE = 0;
            }
            SharedPrefUtil.setProfile(this, "ASSIGN_IGRMS_MODULE", ProfileConstant.ASSIGN_CASE_PROFILE);

            if (jsonObject.optInt("FORWARD_IGRMS_MODULE") > 0) {
                ProfileConstant.FORWARD_CASE_PROFILE = jsonObject.optInt("FORWARD_IGRMS_MODULE");
            } else {
                ProfileConstant.FORWARD_CASE_PROFILE = 0;
            }
            SharedPrefUtil.setProfile(this, "FORWARD_IGRMS_MODULE", ProfileConstant.FORWARD_CASE_PROFILE);

            if (jsonObject.optInt("IGRMS_PROFILE_MODULE") > 0) {
                ProfileConstant.IGRMS_PROFILE = jsonObject.optInt("IGRMS_PROFILE_MODULE");
            } else {
                ProfileConstant.IGRMS_PROFILE = 0;
            }
            SharedPrefUtil.setProfile(this, "IGRMS_PROFILE_MODULE", ProfileConstant.IGRMS_PROFILE);
            SharedPrefUtil.setProfile(this, "ASSIGN_IGRMS_MODULE", ProfileConstant.ASSIGN_CASE_PROFILE);

            if (jsonObject.optInt("SUMMONS_PROFILE") > 0) {
                ProfileConstant.SUMMONS_PROFILE = jsonObject.optInt("SUMMONS_PROFILE");
            } else {
                ProfileConstant.SUMMONS_PROFILE = 0;
            }
            ProfileConstant.SUMMONS_PROFILE = 1;
            SharedPrefUtil.setProfile(this, "SUMMONS_PROFILE", ProfileConstant.SUMMONS_PROFILE);

            //saving userId
            SharedPrefUtil.setUserId(activity, jsonObject.optString("id"));

            //user_grievance_city
            if (jsonObject.has("add_grievance")) {
                // When both add_grievance and city_flag exist, city_flag is written second and
                // replaces the first value.
                SharedPrefUtil.setCityFlag(activity, jsonObject.optString("add_grievance"));
            }
            if (jsonObject.has("city_flag")) {
                SharedPrefUtil.setCityFlag(activity, jsonObject.optString("city_flag"));
            }

            //user_grievance_type_flag
            if (jsonObject.has("type_flag")) {
                // type_flag is read back in getUnitAllotted to decide whether this is a city user
                // or a region user.
                SharedPrefUtil.setTypeFlag(activity, jsonObject.optString("type_flag"));
            }

            if (jsonObject.has("blood_group")) {
                SharedPrefUtil.setBloodGroup(activity, jsonObject.optString("blood_group"));
            }

            //save user mail id
            if (jsonObject.has("email")) {
                SharedPrefUtil.setUserEmail(activity, jsonObject.optString("email"));
            }

            if (jsonObject.has("date_of_join")) {
                SharedPrefUtil.setDateOfJoin(activity, jsonObject.optString("date_of_join"));
            }

            if (jsonObject.has("desig_master_id")){
                SharedPrefUtil.setdesig_master_id(activity, jsonObject.optString("desig_master_id"));
            }

            //user_mname
            if (jsonObject.optString("user_mname").isEmpty() || jsonObject.optString("user_mname").equalsIgnoreCase("null")) {
                // The middle name is skipped when it is empty or is the literal "null" that
                // optString returns for a JSON null. For example, "A", null, "B" gives "A B".
                SharedPrefUtil.setFullUserName(activity, jsonObject.optString("user_fname") + " " + jsonObject.optString("user_lname"));
            } else {
                SharedPrefUtil.setFullUserName(activity, jsonObject.optString("user_fname") + " " + jsonObject.optString("user_mname") + " " + jsonObject.optString("user_lname"));
            }

            //designation
            SharedPrefUtil.setDesignation(activity, jsonObject.optString("designation"));
            //profile_pic
            SharedPrefUtil.setProfilepic(activity, jsonObject.optString("photograph"));
            //police_station
            SharedPrefUtil.setPoliceStation(activity, jsonObject.optString("police_station"));
            //city_name
            SharedPrefUtil.setcityname(activity, jsonObject.optString("city_name"));
            //city_id
            SharedPrefUtil.setcityid(activity, jsonObject.optString("city_id"));
            //police_station_id
            SharedPrefUtil.setpolicestationId(activity, jsonObject.optString("police_station_id"));

            //save user buckle number
            SharedPrefUtil.setBuckleNo(activity, jsonObject.optString("buckle_no"));

            //save user access level
            SharedPrefUtil.setAccessLevel(activity, loginResponse.optString("access_level"));

            //save user authority level
            SharedPrefUtil.setAuthorityLevel(activity, loginResponse.optString("authority_level"));

            //retirement date
            SharedPrefUtil.setDateOfRetirement(activity, jsonObject.optString("retirement_date"));

            SharedPrefUtil.setUserGender(activity, jsonObject.optString("user_gender"));

            // The contact number is saved only when the key exists, whereas the unconditional
            // fields above store an empty string for a missing key.
            if (jsonObject.has("user_contact_no")) {
                SharedPrefUtil.setPhone(activity, jsonObject.optString("user_contact_no"));
            }

            //save dept & unit data
            if (jsonObject.has("depu_id"))
                SharedPrefUtil.setUserDeputedUnitId(activity, jsonObject.optString("depu_id"));
            if (jsonObject.has("depu_unit"))
                SharedPrefUtil.setUserDeputedUnitName(activity, jsonObject.optString("depu_unit"));
            if (jsonObject.has("temp_id")){
                SharedPrefUtil.setUserTempUnitId(activity,jsonObject.optString("temp_id"));
            }

            //save login prefs data
            pref.edit().putString("user_id", Common.ChkNull(jsonObject.optString("id"), "")).apply();
            // apply() updates the in-memory values at once, so this read already sees the new id.
            // The id becomes a key prefix: id "42" gives keys such as "42isLogin" and "42first
            // name", keeping users apart in one file.
            String userIdPref = pref.getString("user_id", "");

            pref.edit().putBoolean(userIdPref + "isLogin", true).apply();

            pref.edit().putString(userIdPref + "first name", Common.ChkNull(jsonObject.optString("user_fname"), "")).apply();
            pref.edit().putString(userIdPref + "last name", Common.ChkNull(jsonObject.optString("user_lname"), "")).apply();
            // Email, address, state, zip code and job title are written here as empty entries
            // rather than taken from the response.
            pref.edit().putString(userIdPref + "email", Common.ChkNull("", "")).apply();
            pref.edit().putString(userIdPref + "mobile", Common.ChkNull(jsonObject.optString("user_contact_no"), "")).apply();
            pref.edit().putString(userIdPref + "address", Common.ChkNull("", "")).apply();
            pref.edit().putString(userIdPref + "state", Common.ChkNull("", "")).apply();
            pref.edit().putString(userIdPref + "city", Common.ChkNull(jsonObject.optString("city_id"), "")).apply();
            pref.edit().putString(userIdPref + "zipcode", Common.ChkNull("", "")).apply();
            pref.edit().putString(userIdPref + "job_title", Common.ChkNull("", "")).apply();
            pref.edit().putString(userIdPref + "profile_picture", Common.ChkNull(jsonObject.optString("photograph"), "")).apply();

            // An offline list saved earlier for this user is loaded into Common.offline only when
            // the stored string is non-empty.
            if (!Objects.requireNonNull(pref.getString(userIdPref + "offline", "")).equals("")) {
                Common.offline = Common.toList(pref.getString(userIdPref + "offline", ""));
            }
            // Reached only when every step above succeeded. From here the flow continues to the
            // unit list and then the main screen.
            getUnitAllotted();
        } catch (Exception e) {
            e.printStackTrace();
            MyCustomProgressDialog.dismissDialog(activity);
            Snackbar.make(relativeLayout, getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Builds an EMS Profile from the login response and stores it as JSON under
     * Config.USER_PROFILE. Only JSONException is caught, so a missing or malformed key stops the
     * save and prints the error.
     */
    private void saveEmsLoginData(JSONObject loginResponse) {
        if (loginResponse != null) {
            try {
                Profile profile = new Profile();
                profile.setLogin(true);
                JSONObject dataObject = loginResponse.getJSONObject("res");
                // The token is stored with an empty default before getString below. getString
                // throws when device_token is missing, and the catch then skips saving the
                // profile.
                com.valmevan.mPolice.ems.Utility.SharedPrefUtil.setToken(this, dataObject.optString("device_token", ""));

                profile.setDevice_token(dataObject.getString("device_token"));
                profile.setUsername(strUserName);
                profile.setPassword(strPassword);
                profile.setId(dataObject.optString("id",""));
                profile.setDepu_id(dataObject.optString("depu_id", ""));
                profile.setCity_id(dataObject.optString("city_id",""));
                profile.setDepu_unit(dataObject.optString("depu_unit",""));
                profile.setUser_contact_no(dataObject.optString("user_contact_no",""));
                // Starts at 0 and is replaced only when the response contains ems_module.
                profile.setEms_module(0);

                // The stored EMS_MODULE flag and EMS_PROFILE depend only on whether the key is
                // present, while the Profile keeps the server's number.
                if (loginResponse.has("ems_module")) {
                    profile.setEms_module(loginResponse.getInt("ems_module"));
                    SharedPrefUtil.setProfile(this,"EMS_MODULE", 1);
                    ProfileConstant.EMS_PROFILE = 1;
                } else {
                    SharedPrefUtil.setProfile(this,"EMS_MODULE", 0);
                    ProfileConstant.EMS_PROFILE = 0;
                }

                // set frgm in preference
                if (loginResponse.has("muddemal_karkun") && loginResponse.getInt("muddemal_karkun") == 1) {
                    profile.setFrgm("muddemal_karkun");
                } else if (loginResponse.has("court_karkun") && loginResponse.getInt("court_karkun") == 1) {
                    profile.setFrgm("court_karkun");
                } else if (loginResponse.has("fsl_officer") && loginResponse.getInt("fsl_officer") == 1) {
                    profile.setFrgm("fsl_officer");
                } else if (loginResponse.has("van_officer") && loginResponse.getInt("van_officer") == 1) {
                    profile.setFrgm("van_officer");
                } else if (loginResponse.has("warehouse_karkun") && loginResponse.getInt("warehouse_karkun") == 1) {
                    profile.setFrgm("warehouse_karkun");
                } else if (loginResponse.has("station_incharge") && loginResponse.getInt("station_incharge") == 1) {
                    profile.setFrgm("station_incharge");
                } else if (loginResponse.has("io_officer") && loginResponse.getInt("io_officer") == 1) {
                    profile.setFrgm("io_officer");
                } else {
                    profile.setFrgm("io_officer");
                }


                Gson gson = new Gson();
                String jsonString = gson.toJson(profile);

                Utils.saveToSharedPrefs(this, Config.USER_PROFILE, jsonString, "string");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after SaveLoginData and posts the saved user name as sevarth_number. On a "1" reply it
     * opens ActivityMain and finishes this screen.
     */
    private void getUnitAllotted() {
        if (Utility.isNetworkConnected(activity)) {

            // Shows a new progress dialog, because the login listener closed its own before
            // SaveLoginData ran.
            MyCustomProgressDialog.showDialog(activity, getString(R.string.please_wait));
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/deputation_unitlist.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    MyCustomProgressDialog.dismissDialog(activity);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("message");

                        if (success.equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject unitObject = jsonArray.getJSONObject(i);
                                DeputationUnit deputationUnit = new DeputationUnit();
                                deputationUnit.setUnit_id(unitObject.getString("unit_id"));
                                deputationUnit.setUnit_name(unitObject.getString("unit_name"));

                                deputationUnitsList.add(deputationUnit);

                                //type_flag (b=both, c=cityuser, r=regionuser)
                                if (SharedPrefUtil.getTypeFlag(activity) != null && !SharedPrefUtil.getTypeFlag(activity).isEmpty()) {
                                    if (SharedPrefUtil.getTypeFlag(activity).equalsIgnoreCase("c")) {
                                        SharedPrefUtil.setCityUser(activity, true);
                                    } else if (SharedPrefUtil.getTypeFlag(activity).equalsIgnoreCase("r")) {
                                        SharedPrefUtil.setCityUser(activity, false);
                                    } else if (SharedPrefUtil.getTypeFlag(activity).equalsIgnoreCase("b")) {
                                        //user_grievance_city (c=cityuser, r=regionuser)
                                        if (SharedPrefUtil.getCityFlag(activity) != null && SharedPrefUtil.getCityFlag(activity).equalsIgnoreCase("c")) {
                                            SharedPrefUtil.setCityUser(activity, true);
                                        } else if (SharedPrefUtil.getCityFlag(activity) != null && SharedPrefUtil.getCityFlag(activity).equalsIgnoreCase("r")) {
                                            SharedPrefUtil.setCityUser(activity, false);
                                        }
                                    }
                                }
                            }

                            // With exactly one unit, that unit is stored as the deputed unit and
                            // the multiple-unit flag is cleared. Zero units or several units set
                            // the flag instead, and no unit is stored.
                            if (deputationUnitsList.size() == 1) {

                                SharedPrefUtil.setDeputedUnitName(activity, deputationUnitsList.get(0).getUnit_name());
                                SharedPrefUtil.setDeputedUnitId(activity, deputationUnitsList.get(0).getUnit_id());

                                Intent intent = new Intent(activity, ActivityMain.class);
                                SharedPrefUtil.setloggedIn(activity, true);
                                SharedPrefUtil.setIsMultipleUnit(activity, false);
                                startActivity(intent);
                                // finish removes the login screen from the back stack, so Back
                                // from the main screen does not return here.
                                finish();
                            } else {
                                SharedPrefUtil.setIsMultipleUnit(activity, true);
                                Intent intent = new Intent(activity, ActivityMain.class);
                                SharedPrefUtil.setloggedIn(activity, true);
                                startActivity(intent);
                                finish();
                            }

                        } else if (success.equalsIgnoreCase("0")) {
                            Snackbar.make(relativeLayout, message, Snackbar.LENGTH_LONG).show();
                            MyCustomProgressDialog.dismissDialog(activity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(relativeLayout, getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG).show();
                        MyCustomProgressDialog.dismissDialog(activity);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors here only close the dialog. The user stays on the login screen with
                    // no message, even though the login data is already saved.
                    MyCustomProgressDialog.dismissDialog(activity);
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // The user name is sent as a plain form field under sevarth_number.
                    Map<String, String> params = new LinkedHashMap<>(1);
                    params.put("sevarth_number", strUserName);
                    return params;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } else {
            Snackbar.make(relativeLayout, getString(R.string.check_internet_connection), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Requests an OTP after the user agreed to change device in the code "3" dialog. Only a "2"
     * reply opens the OTP dialog; any other code closes the progress dialog and shows nothing.
     */
    private void otpForChangeImei() {
        if (Utility.isNetworkConnected(activity)) {
            MyCustomProgressDialog.showDialog(activity, getString(R.string.please_wait));
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/otp_for_change_imei.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    MyCustomProgressDialog.dismissDialog(activity);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("message");

                        if (success.equalsIgnoreCase("2")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            String otp = null;
                            // As in userLogin, the otp of the last element is kept, and otp stays
                            // null when the array is empty.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject finalObject = jsonArray.getJSONObject(i);
                                otp = finalObject.getString("otp");
                            }
                            displayBlankImeiDialog(otp, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyCustomProgressDialog.dismissDialog(activity);
                        Snackbar.make(relativeLayout, getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyCustomProgressDialog.dismissDialog(activity);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new LinkedHashMap<>(1);
                    params.put("username", strUserName);
                    params.put("fcm_id", SharedPrefUtil.getFcmid(activity));
                    // Reports the OS as " android " followed by the SDK level, for example "
                    // android 33".
                    params.put("os_type", " android " + Build.VERSION.SDK_INT);
                    return params;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } else {
            MyCustomProgressDialog.showAlertDialogMessage(activity, getString(R.string.check_internet_connection), getString(R.string.check_internet_connection));
        }
    }

    /**
     * Shows an OTP dialog that cannot be dismissed by Back or by touching outside it. The entered
     * text is compared locally with the otp from the server, so when otp is null no entry matches
     * and only Cancel closes it.
     */
    private void displayBlankImeiDialog(String otp, String message) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_dialog);
        dialog.setCancelable(false);
        (Objects.requireNonNull(dialog.getWindow())).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final EditText editText = dialog.findViewById(R.id.editText_otp);
        TextViewVerdana textView = dialog.findViewById(R.id.tv_header);
        textView.setText(message);
        Button button = dialog.findViewById(R.id.button_otp);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exact string comparison with no trimming, so a leading space fails. On a
                // match, UpdateImei is started before the dialog closes.
                if (editText.getText().toString().equals(otp)) {
                    UpdateImei();
                    dialog.dismiss();
                } else {
                    editText.setError(getString(R.string.invalid_otp));
                }
            }
        });
        dialog.findViewById(R.id.buttonCancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Sends the device key to the update service after the OTP check passes. A "1" reply completes
     * login through SaveLoginData, just as a normal login does.
     */
    private void UpdateImei() {
        try {
            // The token fetch started here runs in the background and is not awaited, so the
            // request below may still carry the previous fcm_id.
            if (SharedPrefUtil.getFcmid(activity) == null || SharedPrefUtil.getFcmid(activity).isEmpty()) {
                if (Utility.isNetworkConnected(activity)) {
                    new getFCM_Reg_ID().execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Utility.isNetworkConnected(activity)) {
            MyCustomProgressDialog.showDialog(activity, getString(R.string.please_wait));
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/hrms_webservices/twenty_ten/update_imei.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    MyCustomProgressDialog.dismissDialog(activity);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        // The message is read only so that a missing key throws and shows the
                        // generic error. Any code other than "1" leaves the user here with nothing
                        // shown.
                        jsonObject.getString("message");

                        if (success.equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            SaveLoginData(jsonArray.getJSONObject(0));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyCustomProgressDialog.dismissDialog(activity);
                        Snackbar.make(relativeLayout, getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyCustomProgressDialog.dismissDialog(activity);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Sends the same device fields as the login request, but as plain form fields
                    // and without the password.
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("username", strUserName);
                    params.put("apk_version", currentVersion);
                    params.put("fcm_id", SharedPrefUtil.getFcmid(activity));
                    params.put("imei_no", imeiSIM1);
                    params.put("os_version", "Model-" + android.os.Build.MODEL + ",Product-" + android.os.Build.PRODUCT + ",Version-" + android.os.Build.VERSION.SDK_INT);
                    return params;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } else {
            MyCustomProgressDialog.showAlertDialogMessage(activity, getString(R.string.check_internet_connection), getString(R.string.check_internet_connection));
        }
    }

    /* Handle the phone state permission result */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the phone-state request is handled here, and only its first result is read.
        if (requestCode == PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            if (grantResults.length > 0) {
                try {
                    boolean is_granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (!is_granted) {
                        // Rationale is true when the permission was denied but may still be asked
                        // for, so the user sees an explanation whose OK button asks again.
                        // Otherwise the method returns with no message.
                        boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);

                        if (showRationale) {
                            showMessageOKCancel(getString(R.string.you_need_to_allow_access_permissions), (dialog, which) ->
                                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE));
                            return;
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Picks the device key according to the API level and saves it as the super key, so that
     * imeiSIM1 is set before userLogin reads it.
     */
    private void getUniqueKeyForUser() {
        try {
            // Up to API 26 the key comes from TelephonyInfo; on later levels it is
            // Settings.Secure.ANDROID_ID.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                try {
                    TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(this);
                    boolean isDualSIM = telephonyInfo.isDualSIM();
                    telephonyInfo.isSIM1Ready();
                    telephonyInfo.isSIM2Ready();
                    if (isDualSIM) {
                        imeiSIM1 = telephonyInfo.getImsiSIM1();
                    } else {
                        imeiSIM1 = telephonyInfo.getImsiSIM1();
                    }
                    SharedPrefUtil.setSuperKey(this, imeiSIM1);
                } catch (Exception e) {
                    // If TelephonyInfo throws, a random token is used for this attempt only.
                    // setSuperKey above is skipped, so nothing is saved.
                    imeiSIM1 = Utility.generateRandomBase64Token(16);
                    e.printStackTrace();
                }
            } else {
                imeiSIM1 = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPrefUtil.setSuperKey(this, imeiSIM1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The positive button runs okListener. The negative button has a null listener, so it only
     * dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), okListener)
                .setNegativeButton(getString(R.string.cancel), null)
                .create()
                .show();
    }

    /**
     * Reads versionName from this app's package info and also stores it through SharedPrefUtil
     * before returning it.
     */
    private String getCurrentVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        SharedPrefUtil.setAppVersion(activity, version);
        return version;
    }

    /**
     * Gson target for each "result1" entry: the menu name is the preference key and status is the
     * value stored under it.
     */
    static class ModuleList {
        @SerializedName("menu_name")
        String menu_name;
        @SerializedName("status")
        int status;
    }

    /**
     * Fetches the Firebase token off the main thread by blocking on a latch until Firebase's
     * completion callback fires.
     */
    private class getFCM_Reg_ID extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            // The one-element array lets the callback hand back its result. The latch is released
            // on both the failure and success paths, so await returns once the callback has run.
            final String[] token = new String[1];
            final CountDownLatch latch = new CountDownLatch(1);
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            // A failed task leaves token[0] null, which onPostExecute ignores.
                            if (!task.isSuccessful()) {
                                latch.countDown();
                                return;
                            }
                            // Get new FCM registration token
                            try {
                                if (task.isComplete()) {
                                    token[0] = task.getResult();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            latch.countDown();
                        }
                    });
            try {
                // await blocks only the background thread. If it is interrupted, the method
                // returns whatever token[0] holds at that moment.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return token[0];
        }

        @Override
        protected void onPostExecute(String token) {
            // Runs on the main thread. Null or blank tokens are dropped, so nothing is stored and
            // the next onCreate tries again.
            if (token != null && !token.trim().isEmpty()) {
                sendRegistrationToServer(token);
                SharedPrefUtil.setFcmid(activity, token);
            }
        }
    }
}
