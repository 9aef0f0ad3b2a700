/*
 * Wraps one private SharedPreferences file named by PREF_NAME, with typed getters and setters
 * keyed by the string constants below. The editor is opened once in the constructor and shared by
 * every write. Each write calls commit, which saves synchronously on the calling thread.
 */
package com.valmevan.mPolice.fragment.job;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferenceManager {
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    public static final String PREF_NAME = "Durocrete";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private String TAG = MyPreferenceManager.class.getSimpleName();

    public MyPreferenceManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor serves every setter, and each setter commits at once, so no write waits for a
        // later call.
        editor = pref.edit();
    }

    /*
    add static Lables for sharedPreference below here
     */

    public static final String token_id = "token_id";
    public static final String Aadhar_no = "aadhar_no";
    public static final String fcm_id = "fcm_id";
    public static final String loggedin = "loggedin";
    public static final String fullname = "fullname";
    public static final String registration_full_name = "register_full_name";
    public static final String relative_name = "relative_name";
    public static final String relative_mobile_no = "relative_mobile_no";
    public static final String mobile_no = "mobile_no";
    /**
     * The stored key for relation_id is "relation", so code that reads it must use the constant,
     * not its name.
     */
    public static final String relation_id = "relation";
    public static final String relation_type = "relation_type";
    public static final String sevarth_no = "sevarth_no";
    public static final String first_name = "first_name";
    public static final String middle_name = "middle_name";
    public static final String last_name = "last_name";
    public static final String dob = "dob";
    public static final String otp = "otp";
    public static final String username = "username";

    public void clearSharedPreference() {
        // Removes every key in this file, not only the constants declared here.
        editor.clear();
        editor.commit();
    }

    public void clearSelectedSharedPreference(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void setBooleanPreferences(String label, boolean value) {
        editor.putBoolean(label, value);
        editor.commit();
    }

    public boolean getBooleanPreferences(String key) {

        // Missing keys read as false here; the string getter gives null and the int getter gives
        // 0, so a caller cannot tell an absent key from a stored default.
        return pref.getBoolean(key, false);
    }

    public String getStringPreferences(String label) {

        return pref.getString(label, null);
    }

    public void setStringPreferences(String label, String value) {
        editor.putString(label, value);
        editor.commit();
    }

    public void setIntPreferences(String label, int value) {
        editor.putInt(label, value);
        editor.commit();
    }

    public int getIntPreferences(String label) {

        return pref.getInt(label, 0);
    }
}
