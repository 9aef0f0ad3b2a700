package com.valmevan.mPolice.ems.Utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.ems.model.EvidenceDetails;
import com.valmevan.mPolice.ems.model.Profile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the EMS screens. Values the EMS screens keep (the role profile under
 * Config.USER_PROFILE, the login state, the panchanama fields handed between screens) live in one
 * private preferences file, Config.APP_SETTINGS; logout empties it. The language chosen in the main
 * menu (SharedPrefUtil.getLanguage: 0 English, 1 Marathi) decides the language layouts are inflated in.
 */
public class Utils {

    private static final String DATE_FORMAT = "dd-MM-yyyy";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Config.APP_SETTINGS, Context.MODE_PRIVATE);
    }

    private static Locale languageLocale(Context context) {
        return SharedPrefUtil.getLanguage(context) == 1 ? new Locale("mr") : Locale.ENGLISH;
    }

    /**
     * Inflates the layout with the resources of the chosen language, keeping the caller's theme and
     * the inflater's view factories.
     */
    public static View SetLanguageView(Context context, LayoutInflater inflater, ViewGroup parent, int layout) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(languageLocale(context));
        ContextThemeWrapper languageContext = new ContextThemeWrapper(context, context.getTheme());
        languageContext.applyOverrideConfiguration(configuration);
        return inflater.cloneInContext(languageContext).inflate(layout, parent, false);
    }

    /**
     * The locale of the app's language with Latin digits, so dates formatted with it stay readable
     * by the server and in file names.
     */
    public static Locale getAppLocale() {
        Locale language = ApplicationData.mMainContext != null ? languageLocale(ApplicationData.mMainContext) : Locale.ENGLISH;
        return new Locale.Builder().setLocale(language).setUnicodeLocaleKeyword("nu", "latn").build();
    }

    public static void createToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Stores value under key; type names the kind of value: "string", "boolean", "int", "long" or
     * "float".
     */
    public static void saveToSharedPrefs(Context context, String key, Object value, String type) {
        SharedPreferences.Editor editor = prefs(context).edit();
        switch (type) {
            case "boolean":
                editor.putBoolean(key, (Boolean) value);
                break;
            case "int":
                editor.putInt(key, (Integer) value);
                break;
            case "long":
                editor.putLong(key, (Long) value);
                break;
            case "float":
                editor.putFloat(key, (Float) value);
                break;
            default:
                editor.putString(key, value == null ? null : value.toString());
                break;
        }
        editor.apply();
    }

    /**
     * Reads the value saveToSharedPrefs stored under key, of the kind type names; null when nothing
     * is stored.
     */
    public static Object getSharedPrefsValue(Context context, String type, String key) {
        SharedPreferences preferences = prefs(context);
        if (!preferences.contains(key)) {
            return null;
        }
        switch (type) {
            case "boolean":
                return preferences.getBoolean(key, false);
            case "int":
                return preferences.getInt(key, 0);
            case "long":
                return preferences.getLong(key, 0L);
            case "float":
                return preferences.getFloat(key, 0f);
            default:
                return preferences.getString(key, null);
        }
    }

    /** The object stored as JSON under key (e.g. the Profile under Config.USER_PROFILE); null when absent. */
    public static <T> T getSharedPrefsJson(Context context, Class<T> type, String key) {
        String json = prefs(context).getString(key, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, type);
    }

    /** The evidence list stored as JSON under Config.EVIDENCE_DETAILS_LIST; null when absent. */
    public static List<EvidenceDetails> getEvidenceDetailsList(Context context) {
        String json = prefs(context).getString(Config.EVIDENCE_DETAILS_LIST, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<EvidenceDetails>>() {
        }.getType());
    }

    /** Forgets the EMS session: the role profile and everything else the EMS screens stored. */
    public static void logout(Context context) {
        prefs(context).edit().clear().apply();
    }

    /** "Name (Designation)" of the logged-in officer for the EMS screen headers; "" when unknown. */
    public static String setSubTitleAllEmsScreen(Context context) {
        String name = SharedPrefUtil.getFullUserName(context);
        String designation = SharedPrefUtil.getDesignation(context);
        if (name == null || name.trim().isEmpty()) {
            Profile profile = getSharedPrefsJson(context, Profile.class, Config.USER_PROFILE);
            name = profile != null ? profile.getUsername() : null;
        }
        if (name == null || name.trim().isEmpty()) {
            return "";
        }
        if (designation == null || designation.trim().isEmpty()) {
            return name.trim();
        }
        return name.trim() + " (" + designation.trim() + ")";
    }

    /**
     * The label sizes offered before printing a QR. The callers map the index to pixels and printer
     * ratio in this order: 200, 250, 300, 350.
     */
    public static String[] createQRSizeList() {
        return new String[]{"Small (200 px)", "Medium (250 px)", "Large (300 px)", "Extra large (350 px)"};
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || manager.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Printing reaches the Zebra printer over Bluetooth or the network: true when location and (from
     * Android 12) the nearby-devices permissions are granted, else asks for the missing ones with
     * requestCode and returns false.
     */
    public static boolean checkLocationAndNearByDevices(Activity activity, int requestCode) {
        List<String> needed = new ArrayList<>();
        needed.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            needed.add(Manifest.permission.BLUETOOTH_SCAN);
            needed.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        return ensurePermissions(activity, needed, requestCode);
    }

    public static void requestCameraPermission(Activity activity, int requestCode) {
        List<String> needed = new ArrayList<>();
        needed.add(Manifest.permission.CAMERA);
        ensurePermissions(activity, needed, requestCode);
    }

    public static void storagePermissions(Activity activity, int requestCode) {
        List<String> needed = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            needed.add(Manifest.permission.READ_MEDIA_IMAGES);
            needed.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            needed.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                needed.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        ensurePermissions(activity, needed, requestCode);
    }

    private static boolean ensurePermissions(Activity activity, List<String> permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /** The display name of a content Uri (e.g. "IMG_4711.jpg"), else the last segment of its path. */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        name = cursor.getString(index);
                    }
                }
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name;
    }

    public static String getFileNameFromPath(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * A fresh file name without extension: prefix, the crime number (anything but letters and digits
     * made "_") and a time stamp, e.g. "evidence_12_2024_20240305_101500".
     */
    public static String getNameFromCrNoTimeStamp(String crNo, String prefix) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", getAppLocale()).format(new Date());
        String cr = crNo == null ? "" : crNo.replaceAll("[^A-Za-z0-9]", "_");
        return prefix + "_" + cr + "_" + timeStamp;
    }

    /**
     * Writes the bitmap as JPEG named title into the app's pictures folder and returns its file Uri;
     * null when it cannot be written.
     */
    public static Uri saveBitmapNew(Context context, Bitmap bitmap, String title) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, title + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }

    public static String[] getPDFExtension() {
        return new String[]{"application/pdf"};
    }

    public static String[] getPDFOrDOCExtension() {
        return new String[]{"application/pdf", "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
    }

    /** Today as dd-MM-yyyy, the shape the EMS date fields and filters use. */
    public static String getNowDate() {
        return new SimpleDateFormat(DATE_FORMAT, getAppLocale()).format(new Date());
    }

    public static String getNowDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", getAppLocale()).format(new Date());
    }

    /** "2024-03-05" gives "05-03-2024"; text that is no such date comes back unchanged. */
    public static String convertDateyyyymmddToddmmyyyy(String date) {
        return reformat(date, "yyyy-MM-dd", DATE_FORMAT);
    }

    /** "2024-03-05 10:15:00" gives "05-03-2024"; text that is no such date comes back unchanged. */
    public static String parseDateToddMMyyyy(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd HH:mm:ss", DATE_FORMAT);
    }

    /** "2024-03-05" gives "05-03-2024"; text that is no such date comes back unchanged. */
    public static String parseDateWithOutTimeToddMMyyyy(String date) {
        return reformat(date, "yyyy-MM-dd", DATE_FORMAT);
    }

    private static String reformat(String value, String from, String to) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        SimpleDateFormat input = new SimpleDateFormat(from, Locale.ENGLISH);
        try {
            Date date = input.parse(value);
            return new SimpleDateFormat(to, Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return value;
        }
    }
}
