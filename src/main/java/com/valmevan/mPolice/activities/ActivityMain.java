/*
 * Hosts the signed-in home screen. It places the dashboard fragment in the parent view container,
 * opens profile or change-password fragments on a back stack, and keeps an unread message badge in
 * step with local broadcasts. A settings dialog in the options menu switches language, runs a
 * version check, or logs out. The version check posts device details to a web service and parses
 * the JSON reply into the version_name, app_url and version_success fields; only after that does
 * it call processVersion, which compares major and minor numbers and offers a store link. When no
 * push token is stored, a background task asks Firebase for one and saves it.
 */
package com.valmevan.mPolice.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.fragment.FragmentChangePassword;
import com.valmevan.mPolice.fragment.FragmentDashboard;
import com.valmevan.mPolice.fragment.profile_fragment.FragmentProfile;
import com.valmevan.mPolice.models.LeaveRequest;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.Common;
import com.valmevan.mPolice.util.MyCustomProgressDialog;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class ActivityMain extends AppCompatActivity {
    public static final int progress_bar_type = 0;
    private static final int PERMISSION_REQUEST_CODE = 200;
    private static final int MY_REQUEST_CODE = 17326;
    /**
     * Static, so code outside this activity can reach the request being built; onCreate replaces
     * it with a fresh empty instance each time the activity is created.
     */
    public static LeaveRequest leaveRequest;
    public SharedPreferences pref;
    public String uid;
    /**
     * Read from the launching intent in onCreate, with a default of 1, and set to 0 on back press;
     * the dashboard itself is always given 1.
     */
    private int source = 1;
    public TextViewVerdana UnreadMsgCount;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    public int UnreadLeaveCount;
    public int UnreadORCount;
    public int UnreadDutyCount;
    public int UnreadTransferCount;
    public int UnreadQuickByteCount;
    public int UnreadAssetCount;
    public int IS_OR_APPROVAL;
    public int newTapalCount;
    public int unReadRewardCount;
    public int trainingCount;
    public int bcCount;
    public int vmsCount;
    public TextViewVerdana name_designation;
    /**
     * Reacts only to broadcasts whose topic extra equals "message", ignoring case; any other
     * topic, or no topic extra, leaves the badge as it is.
     */
    private BroadcastReceiver chatCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("topic") && intent.getStringExtra("topic").equalsIgnoreCase("message")) {
                // The badge view may not be assigned yet, so the update is skipped while it is
                // null.
                if (UnreadMsgCount != null) {
                    // The count is recomputed into Common.msg_count before it is read. A count of
                    // 0 gives a transparent background and empty text, while a count of 3 shows
                    // the notification drawable with the text "3".
                    Common.UpdateMsgCount(ActivityMain.this, pref);
                    UnreadMsgCount.setBackgroundResource(Common.msg_count > 0 ? R.drawable.notification : android.R.color.transparent);
                    UnreadMsgCount.setText(Common.msg_count > 0 ? Common.msg_count + "" : "");
                }
            }
        }
    };
    private ProgressDialog pDialog;
    private AppUpdateManager appUpdateManager;
    private String app_path = "/mpolice/mPolice.apk";
    private String app_name = "mPolice.apk";
    private String app_url;
    private String version_name;
    double srverVersion = 0;
    private Activity activity;
    private int version_success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Stored only so onBackPressed can reset it; the dashboard below is given source 1
        // whatever the intent carried.
        source = getIntent().getIntExtra("source", 1);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        activity = this;
        // Written to a shared constant, so other code reads the same device key that GetVersion
        // later posts as device_id.
        SConst.IMEI_ID = SharedPrefUtil.getSuperKey(this);
        leaveRequest = new LeaveRequest();

        Objects.requireNonNull(getSupportActionBar()).setTitle(AppUtils.fromHtml(getString(R.string.color_mahapolis)));
        name_designation = findViewById(R.id.name_designation);
        name_designation.setText(SharedPrefUtil.getFullUserName(getApplicationContext()) + "  (" + SharedPrefUtil.getDesignation(getApplicationContext()) + ")");

        // The dashboard is added without addToBackStack, which makes it the root. While it shows,
        // the back stack count stays 0 and onBackPressed finishes the activity.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        FragmentDashboard fragment = new FragmentDashboard();
        Bundle bundle = new Bundle();
        bundle.putInt("source", 1);
        fragment.setArguments(bundle);
        ft.add(R.id.parent_view, fragment);
        ft.commit();

        // The "info" file holds user_id; logout blanks this key there.
        pref = getSharedPreferences("info", MODE_PRIVATE);
        uid = pref.getString("user_id", "");

        // Set true on create, start and resume and false on pause, stop and destroy, so it tracks
        // whether this screen is in the foreground.
        Common.isActiveHome = true;
        SharedPrefUtil.getBloodGroup(this);

        // Created here but registered only in onResume and removed in onPause, so it receives
        // nothing while the activity is paused.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (Objects.equals(intent.getAction(), "registrationComplete")) {
                    // registration done, subscribe to the `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                } else if (Objects.equals(intent.getAction(), "pushNotification")) {
                    // new push notification is received
                    intent.getStringExtra("message");
                }
            }
        };
        // A token is requested only when none is stored. With no network a dialog is shown
        // instead, and the check repeats on the next onCreate.
        if (SharedPrefUtil.getFcmid(activity) == null || SharedPrefUtil.getFcmid(activity).isEmpty()) {
            if (Utility.isNetworkConnected(activity)) {
                new getFCM_Reg_ID().execute();
            } else {
                MyCustomProgressDialog.showAlertDialogMessage(activity, getString(R.string.check_internet_connection), getString(R.string.check_internet_connection));
            }
        }
        // Keeps the up arrow in step with navigation: it shows while any fragment sits on the back
        // stack and hides once the stack is empty. Pressing it goes through onBackPressed.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportActionBar().setHomeButtonEnabled(true);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                } else {//this is the last BackStackEntry in the stack
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setHomeButtonEnabled(false);
                }
            }
        });

    }


    @Override
    protected void onStart() {
        Common.isActiveHome = true;
        super.onStart();
    }

    @Override
    protected void onResume() {
        Common.isActiveHome = true;

        // Registered in onResume and unregistered in onPause, so badge broadcasts that arrive
        // while the screen is paused are missed; the refresh just below catches up with the
        // current count.
        LocalBroadcastManager.getInstance(this).registerReceiver(chatCountReceiver, new IntentFilter("update-chatCount"));
        super.onResume();
        if (UnreadMsgCount != null) {
            Common.UpdateMsgCount(ActivityMain.this, pref);
            UnreadMsgCount.setBackgroundResource(Common.msg_count > 0 ? R.drawable.notification : android.R.color.transparent);
            UnreadMsgCount.setText(Common.msg_count > 0 ? Common.msg_count + "" : "");
        }
        // register the registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        Common.isActiveHome = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatCountReceiver);
        // A single unregister call removes both filters this receiver was registered with in
        // onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onStop() {
        Common.isActiveHome = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Common.isActiveHome = false;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 only shows a short toast; any other result is passed to super and nothing
        // more happens.
        if (requestCode == 3) {
            Toast.makeText(this, "Main", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Both flags are cleared on every back press, whether or not the activity then finishes.
        source = 0;
        FragmentDashboard.sourceVal = false;
        // With an empty back stack the root dashboard is showing, so back closes the activity
        // instead of popping a fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            case R.id.menu_lang: {
                // Positions 0 to 4 in this array map to the if-blocks below, so reordering the
                // array changes which action each row runs.
                final String[] items = {"English", "मराठी", "Check For Update", getString(R.string.change_password), getString(R.string.logout)};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.mPolice_setting);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            // Language 0 selects English. Each language change redraws the current
                            // fragment through refereshFragment.
                            SharedPrefUtil.setLanguage(ActivityMain.this, 0);
                            refereshFragment();
                        }
                        if (item == 1) {
                            SharedPrefUtil.setLanguage(ActivityMain.this, AppUtils.LANGUAGE_MARATHI);
                            refereshFragment();
                        }
                        if (item == 2) {
                            GetVersion();
                        }
                        if (item == 3) {
                            // The name and designation header is refreshed from preferences before
                            // the new fragment replaces the current one and is put on the back
                            // stack.
                            name_designation.setText(SharedPrefUtil.getFullUserName(getApplicationContext()) + "  (" + SharedPrefUtil.getDesignation(getApplicationContext()) + ")");
                            FragmentChangePassword fragment = new FragmentChangePassword();
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.parent_view, fragment)
                                    .addToBackStack(null)
                                    .commit();
                        }
                        if (item == 4) {
                            new AlertDialog.Builder(ActivityMain.this).setMessage(R.string.are_you_want_to_logout)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int id) {
                                                    // Logout clears the login flags, blanks user_id in
                                                    // "info" and empties "mPolice_pref", then starts the
                                                    // login screen in a cleared task.
                                                    SharedPrefUtil.setloggedIn(ActivityMain.this, false);

                                                    SharedPrefUtil.setIsMultipleUnit(ActivityMain.this, false);

                                                    pref.edit().putString("user_id", "").apply();

                                                    SharedPreferences sSharedPreferences = getApplicationContext().getSharedPreferences("mPolice_pref", Context.MODE_PRIVATE);

                                                    SharedPreferences.Editor editor = sSharedPreferences.edit();
                                                    editor.putString("DeputedUnitID", null);
                                                    editor.putString("DeputedUnitName", null);
                                                    editor.putString("LeaveTempUnitId", null);
                                                    editor.putString("LeaveTempUnitName", null);
                                                    editor.putBoolean("IsMultipleUnit", false);

                                                    // SharedPreferences applies clear first, whatever
                                                    // the call order, so the puts above survive it.
                                                    // Because a null string removes a key, the four unit
                                                    // keys end up removed, and IsMultipleUnit is stored
                                                    // as false.
                                                    editor.clear();
                                                    editor.apply();

                                                    Intent next = new Intent(ActivityMain.this, ActivityLogin.class);
                                                    // NEW_TASK with CLEAR_TASK removes this activity and
                                                    // any others in the task, so pressing back on the
                                                    // login screen cannot return here.
                                                    next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(next);
                                                    finish();
                                                }
                                            }

                                    )
                                    .setNegativeButton(R.string.no, null)
                                    .show();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                // Places the settings dialog near the top-left corner, offset 10 pixels each way,
                // instead of centred.
                WindowManager.LayoutParams wmlp = Objects.requireNonNull(alert.getWindow()).getAttributes();

                wmlp.gravity = Gravity.TOP | Gravity.START;
                wmlp.x = 10;   //x position
                wmlp.y = 10;   //y position
                alert.show();
                break;
            }
            case R.id.menu_profile: {
                // A profile fragment that is already showing is not replaced, so repeated taps do
                // not stack duplicate profile entries.
                Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.parent_view);
                if (!(mFragment instanceof FragmentProfile)) {
                    name_designation.setText(SharedPrefUtil.getFullUserName(getApplicationContext()) + "  (" + SharedPrefUtil.getDesignation(getApplicationContext()) + ")");
                    FragmentProfile fragment = new FragmentProfile();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.parent_view, fragment)
                            .addToBackStack(null)
                            .commit();
                }
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes after a language change by detaching the current fragment and adding a fresh
     * dashboard with source 1 in the same transaction. The instanceof test runs before the commit,
     * so it still sees the fragment being detached. When that fragment is not the dashboard, the
     * transaction is never committed and the screen stays as it is.
     */
    private void refereshFragment() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.parent_view);
        FragmentTransaction fragTransaction = (getSupportFragmentManager()).beginTransaction();
        fragTransaction.detach(currentFragment);
        if ((getSupportFragmentManager().findFragmentById(R.id.parent_view)) instanceof FragmentDashboard) {
            FragmentDashboard fragment = new FragmentDashboard();
            Bundle bundle = new Bundle();
            bundle.putInt("source", 1);
            fragment.setArguments(bundle);
            fragTransaction.add(R.id.parent_view, fragment);
            fragTransaction.commit();
        }
    }

    /**
     * Returns true only when both storage read and storage write permissions are granted; the
     * camera check does not affect the result.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);

        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for both storage permissions together; the answer comes back under request code 200.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_REQUEST_CODE);
    }

    /**
     * A loading dialog covers the request and is dismissed in both the success and the error
     * callbacks.
     */
    public void GetVersion() {
        try {

            MyCustomProgressDialog.showDialog(this, getString(R.string.please_wait));

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-server.example/hrms_webservices/twenty_ten/checkAppVersion.php", response -> {

                MyCustomProgressDialog.dismissDialog(this);
                try {

                    // The reply must be JSON with an integer success; only a success of 1 also
                    // requires the version and url strings. A missing key or bad JSON throws,
                    // shows a toast and returns, so processVersion runs only after a clean parse.
                    JSONObject jsonObject = new JSONObject(response);
                    version_success = jsonObject.getInt("success");
                    if (version_success == 1) {
                        version_name = jsonObject.getString("version");
                        app_url = jsonObject.getString("url");
                    } else {
                        version_success = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "unable to fetch data from server", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This runs only when parsing succeeded.
                processVersion(version_success);


            }, error -> {
                MyCustomProgressDialog.dismissDialog(this);
                // Error types other than these four are dismissed without any message.
                if (error instanceof TimeoutError) {
                    Toast.makeText(this, "connection time out", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(this, "server error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(this, "server might be temporarily", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(this, "unable to fetch data from server", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    // Sent as form parameters in the POST body: the stored device key, the OS type
                    // and the app name.
                    Map<String, String> params = new HashMap<String, String>(1);
                    params.put("device_id", SharedPrefUtil.getSuperKey(ActivityMain.this));
                    params.put("os_type", "android");
                    params.put("app_name", "mpolice");
                    return params;
                }
            };
            ApplicationData.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the success flag from GetVersion and reads version_name, which GetVersion set from the
     * same reply. A flag other than 1 is treated as up to date.
     */
    public void processVersion(int version_success) {

        try {

            if (version_success == 1) {

                PackageInfo pinfo = null;
                try {
                    pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String versionName = pinfo.versionName;  //mobile apk version
                // The result is discarded, but the parse throws for a name that is not a plain
                // decimal, such as "1.2.3". The outer catch then ends the method with no message.
                Double.toString(Double.parseDouble(versionName));

                // Each version string is split at its first dot into an integer major and minor
                // part, so "2.10" has minor 10, not 1.
                int app_major_version = Integer.parseInt(versionName.substring(0, versionName.indexOf(".")));
                int app_minor_version = Integer.parseInt(versionName.substring(versionName.indexOf(".") + 1));

                int server_major_version = Integer.parseInt(version_name.substring(0, version_name.indexOf(".")));
                int server_minor_version = Integer.parseInt(version_name.substring(version_name.indexOf(".") + 1));

                boolean result;

                // The major numbers decide unless they are equal, in which case the minor numbers
                // decide. For example, installed "2.9" against server "2.10" gives 10 > 9, so the
                // user is prompted to update. Installed "3.0" against server "2.10" gives 3 > 2,
                // so there is no prompt.
                if (app_major_version == server_major_version) {
                    result = server_minor_version > app_minor_version;
                } else result = app_major_version < server_major_version;

                if (result) {
                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
                    alertDialogBuilder.setMessage(R.string.a_newer_version);
                    alertDialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());
                    alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String appPackageName = getPackageName();
                            Intent intent;
                            try {
                                // Tries the store app's market scheme first and falls back to the
                                // web listing when no app handles it. Both links use this app's
                                // own package, not the url from the server.
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                                startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                                startActivity(intent);
                            }
                        }
                    });
                    android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    // The dialog cannot be cancelled, so it closes only through Cancel or OK. It
                    // is shown only while the activity is not finishing, since showing a dialog on
                    // a finishing activity can fail.
                    alertDialog.setCancelable(false);

                    if (!isFinishing()) {
                        alertDialog.show();
                    }
                } else {

                    Toast.makeText(this, "Your Application is up to date.", Toast.LENGTH_SHORT).show();

                }
            } else {

                Toast.makeText(this, "Your Application is up to date.", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the Firebase messaging token and saves it to preferences; onCreate starts it only
     * when no token is stored.
     */
    private class getFCM_Reg_ID extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // A one-element array lets the completion lambda write the token from inside the
            // callback.
            final String[] token = new String[1];
            try {
                if (Utility.isNetworkConnected(ActivityMain.this)) {

                    FirebaseMessaging.getInstance().getToken()
                            .addOnCompleteListener(task -> {
                                // A failed task leaves the array empty and stores nothing.
                                if (!task.isSuccessful()) {


                                    return;
                                }

                                // Get new FCM registration token
                                if (task.isComplete()) {
                                    token[0] = task.getResult();
                                    // A null or blank token is not saved, so the next onCreate
                                    // asks again.
                                    if (token[0] != null && !token[0].trim().isEmpty()) {
                                        SharedPrefUtil.setFcmid(activity, token[0]);
                                    }
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getToken completes asynchronously, so this returns whatever the listener has written
            // so far, possibly null. Saving does not depend on this value, because the listener
            // saves the token itself.
            return token[0];
        }

        @Override
        protected void onPostExecute(String FCMtoken) {
            // Saves again only when a non-blank token came back; a null result changes nothing.
            if (FCMtoken != null && !FCMtoken.trim().isEmpty()) {
                SharedPrefUtil.setFcmid(activity, FCMtoken);
            }
        }
    }

}
