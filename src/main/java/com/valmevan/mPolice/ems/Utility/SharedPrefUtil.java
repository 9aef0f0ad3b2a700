/*
 * Stores and reads app settings and signed-in user details in Android SharedPreferences through
 * static setter and getter pairs, most of them tied to one fixed key. Most values go into the main
 * file named by mPolice_SHARED_PREF. A few live in separate files: "secretKey", "Fcmid",
 * PROFILE_PREF, ACTIVITY_TYPE_LIST, POINTS_PREF and MODULE_PREF. This split matters because
 * logout() clears only the main file. Setters finish with apply(), so a getter called right
 * afterwards in the same process already sees the new value while the disk write runs in the
 * background. Getters return a fixed default when a key is absent, usually "", 0 or false, with
 * the non-zero defaults noted where they occur.
 */
package com.valmevan.mPolice.ems.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Has no fields except the file-name constants. Each method takes the Context it needs and goes
 * straight to getSharedPreferences, which hands back one shared instance per file name within a
 * process, so repeated lookups on every call all see the same in-memory map.
 */
public class SharedPrefUtil {

    /**
     * Name of the main preference file, where most keys below are kept. logout() empties this file
     * as a whole, so anything stored here is lost on logout.
     */
    public static final String mPolice_SHARED_PREF = "mPolice_pref";
    /**
     * File that holds setProfile's caller-chosen int keys, the "user_flag" string and the "points"
     * string from setPoints. deletAll() empties it, while logout() leaves it intact.
     */
    public static final String PROFILE_PREF = "profiles";
    /**
     * File holding the single "type" key written by saveActivityType. Nothing in this class clears
     * it.
     */
    public static final String ACTIVITY_TYPE_LIST = "actList";
    /**
     * Only clearPoints uses this file, and only to clear it. The points string itself is written
     * to PROFILE_PREF by setPoints.
     */
    public static final String POINTS_PREF = "points_dtls";
    /**
     * File for the module switches: geo fence, fence radius, QR scan and duty selfie. It survives
     * logout() because only the main file is cleared there.
     */
    public static final String MODULE_PREF = "modules_dtls";

    /**
     * Stores the path under "resourcelib" in the main file. Passing null to putString removes the
     * key, so after setResourceLibFolderpath(ctx, null) the getter returns "" again.
     */
    public static void setResourceLibFolderpath(Context context, String resourcelib) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("resourcelib", resourcelib);
        editor.apply();
    }

    /**
     * Returns "" when nothing was stored or after logout(). An unset path therefore looks the same
     * as an explicitly stored empty one.
     */
    public static String getResourceLibFolderpath(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("resourcelib", "");
    }

    /**
     * Writes to its own "secretKey" file rather than the main one, so this value is still there
     * after logout() runs.
     */
    public static void setSuperKey(Context context, String sKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("secretKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sKey", sKey);
        editor.apply();
    }

    /**
     * Returns "" when "sKey" was never written. A null context throws here, since there is no
     * guard.
     */
    public static String getSuperKey(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("secretKey", Context.MODE_PRIVATE);
        return sharedPreferences.getString("sKey", "");
    }

    /**
     * Kept in the main file under "video_key", so logout() removes it together with the session
     * data.
     */
    public static void setVideLibraryKey(Context context, String videokey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("video_key", videokey);
        editor.apply();
    }

    /**
     * Returns "" until setVideLibraryKey has run, and again after logout().
     */
    public static String getVideLibraryKey(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("video_key", "");
    }

    /**
     * Uses a dedicated file named "Fcmid" whose single key has the same name. Because it sits
     * outside the main file, the id is kept across logout().
     */
    public static void setFcmid(Context context, String fcm_id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Fcmid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Fcmid", fcm_id);
        editor.apply();
    }

    /**
     * Returns "" when no id was stored in the "Fcmid" file.
     */
    public static String getFcmid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Fcmid", Context.MODE_PRIVATE);
        return sharedPreferences.getString("Fcmid", "");
    }

    /**
     * Unlike most setters, does its work inside try/catch. A null context throws
     * NullPointerException inside the try; the exception is printed and swallowed, so the call
     * returns with nothing stored and the caller gets no signal.
     */
    public static void setUserClass(Context context, String class_id) {
        SharedPreferences sharedPreferences = null;
        try {
            sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("UserClass", class_id);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no null guard, unlike setUserClass, so a null context throws to the caller. Returns ""
     * when "UserClass" is absent.
     */
    public static String getUserClass(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("UserClass", "");
    }

    /**
     * Checks both arguments, and a null transfer id or null context makes the call a no-op.
     * Passing null therefore keeps any earlier "TransferId" instead of removing it, which is what
     * putString(null) does in the unguarded setters.
     */
    public static void setTransferId(Context context, String transfer_id) {
        if (transfer_id != null && context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("TransferId", transfer_id);
            editor.apply();
        }
    }

    /**
     * Returns "" when no transfer id was ever stored or after logout().
     */
    public static String getTransferId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("TransferId", "");
    }

    /**
     * Guards only the context. The long is stored exactly as given, including 0 or negative
     * values.
     */
    public static void setDutyEndTime(Context context, long duty_end) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("DutyEndTime", duty_end);
            editor.apply();
        }
    }

    /**
     * Returns 0 when unset, which cannot be told apart from an explicitly stored end time of 0.
     */
    public static long getDutyEndTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getLong("DutyEndTime", 0);
    }

    /**
     * A null context skips the write. A null token is still passed to putString, which removes
     * "device_token", so the getter then yields "".
     */
    public static void setToken(Context context, String token_id) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("device_token", token_id);
            editor.apply();
        }
    }

    /**
     * Returns "" when no token is stored under "device_token".
     */
    public static String getToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("device_token", "");
    }

    /**
     * Stores under "DutyPunchIn", the key that isDutyPunchIn reads. A null context skips the
     * write.
     */
    public static void setDutyParameter(Context context, int val) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("DutyPunchIn", val);
            editor.apply();
        }
    }

    /**
     * Despite the "is" prefix, returns the raw int last given to setDutyParameter rather than a
     * boolean, or 0 when nothing is stored.
     */
    public static int isDutyPunchIn(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("DutyPunchIn", 0);
    }

    /**
     * Stored under "fullusername", a key separate from "name" used by setName. Setting one leaves
     * the other unchanged.
     */
    public static void setFullUserName(Context context, String Fullusername) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("fullusername", Fullusername);
        editor.apply();
    }

    public static String getFullUserName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("fullusername", "");
    }

    /**
     * Stored under "userId" in the main file. Like the other profile fields, it is removed by
     * logout().
     */
    public static void setUserId(Context context, String Userid) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userId", Userid);
        editor.apply();
    }

    /**
     * Returns "" when no user id is stored.
     */
    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("userId", "");
    }

    /**
     * Stored under "SevarthId" in the main file. A null value removes the key.
     */
    public static void setSevarthId(Context context, String sevarthId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SevarthId", sevarthId);
        editor.apply();
    }

    public static String getSevarthId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("SevarthId", "");
    }

    /**
     * The text goes under "Designation". That key is independent of "Desig_Id" and
     * "desig_master_id", which hold separate values.
     */
    public static void setDesignation(Context context, String designation) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Designation", designation);
        editor.apply();
    }

    public static String getDesignation(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("Designation", "");
    }

    /**
     * "desig_master_id" is a different key from "Desig_Id", which setDesignationId writes. The two
     * can hold different values, and setting one does not touch the other.
     */
    public static void setdesig_master_id(Context context, String id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("desig_master_id", id);
        editor.apply();
    }

    public static String getdesig_master_id(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("desig_master_id", "");
    }




    /**
     * Writes "Desig_Id". getdesig_master_id does not read this key.
     */
    public static void setDesignationId(Context context, String designationId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Desig_Id", designationId);
        editor.apply();
    }

    /**
     * Returns "" if only setdesig_master_id has run, because the keys differ.
     */
    public static String getDesignationId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("Desig_Id", "");
    }

    /**
     * Int flag stored under "IsEnCharge". Any int is accepted, with no check that it is 0 or 1.
     */
    public static void setIsEnCharge(Context context, int isEnCharge) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("IsEnCharge", isEnCharge);
        editor.apply();
    }

    /**
     * Returns 0 when unset or after logout().
     */
    public static int getIsEnCharge(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("IsEnCharge", 0);
    }

    /**
     * Int stored under "printSS", with no range check on the value.
     */
    public static void setPrintSS(Context context, int val) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("printSS", val);
        editor.apply();
    }

    /**
     * Returns 0 when "printSS" is absent.
     */
    public static int getPrintSS(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("printSS", 0);
    }

    /**
     * The count is stored as given, with no lower bound, so a negative value passes through to the
     * getter unchanged.
     */
    public static void setLeaveApprovalCount(Context context, int count) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("leaveApprovalCount", count);
        editor.apply();
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public static int getLeaveApprovalCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("leaveApprovalCount", 0);
    }

    /**
     * Boolean under "loggedIn". After logout() clears the main file, getloggedIn reports false
     * through its default rather than through a stored false.
     */
    public static void setloggedIn(Context context, boolean loggedIn) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("loggedIn", loggedIn);
        editor.apply();
    }

    /**
     * Returns false when the key is absent, so a fresh install reads as logged out.
     */
    public static boolean getloggedIn(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("loggedIn", false);
    }



    /**
     * Boolean stored under "IsMultipleUnit" in the main file.
     */
    public static void setIsMultipleUnit(Context context, boolean isMultipleUnit) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("IsMultipleUnit", isMultipleUnit);
        editor.apply();
    }

    /**
     * Returns false when unset or after logout().
     */
    public static boolean getIsMultipleUnit(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("IsMultipleUnit", false);
    }



    /**
     * Empties every key of the main file in one apply(). The "secretKey", "Fcmid", PROFILE_PREF,
     * ACTIVITY_TYPE_LIST, POINTS_PREF and MODULE_PREF files are left as they are. Example: after
     * setGeoFenceRadius(ctx, 50) and then logout(ctx), getGeoFenceRadius still returns 50, while
     * getUserId returns "".
     */
    public static void logout(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Within one editor, clear() is applied before any puts on that editor. No puts are made
        // here, so the file simply ends up empty.
        editor.clear().apply();

    }

    /**
     * Stored under "profilepic" in the main file, so logout() removes it.
     */
    public static void setProfilepic(Context context, String profilepic) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("profilepic", profilepic);
        editor.apply();
    }

    /**
     * Returns "" when no picture value is stored.
     */
    public static String getProfilepic(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);

        return sharedPreferences.getString("profilepic", "");
    }



    /**
     * The station name goes under "PoliceStation". The station id is kept separately under
     * "policestationId" by setpolicestationId.
     */
    public static void setPoliceStation(Context context, String policestation) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("PoliceStation", policestation);
        editor.apply();
    }

    /**
     * Returns "" when no station name is stored.
     */
    public static String getPoliceStation(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);

        return sharedPreferences.getString("PoliceStation", "");
    }


    /**
     * Stored under the capitalised key "Cityname". The city id uses the separate key "Cityid".
     */
    public static void setcityname(Context context, String cityname) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Cityname", cityname);
        editor.apply();
    }

    /**
     * Returns "" when no city name is stored.
     */
    public static String getcityname(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);

        return sharedPreferences.getString("Cityname", "");
    }

    /**
     * Stored under "Cityid", independent of the name set by setcityname.
     */
    public static void setcityid(Context context, String cityid) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Cityid", cityid);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getcityid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);

        return sharedPreferences.getString("Cityid", "");
    }

    /**
     * Stored under "policestationId", independent of the "PoliceStation" name.
     */
    public static void setpolicestationId(Context context, String policestationId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("policestationId", policestationId);
        editor.apply();
    }

    /**
     * Returns "" when no station id is stored.
     */
    public static String getpolicestationId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);

        return sharedPreferences.getString("policestationId", "");
    }


    /**
     * Stored under "buckle_no" in the main file.
     */
    public static void setBuckleNo(Context context, String BuckleNo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("buckle_no", BuckleNo);
        editor.apply();
    }

    /**
     * Returns "" when no value is stored under "buckle_no".
     */
    public static String getBuckleNo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("buckle_no", "");
    }

    /**
     * Reads "name", which only setName writes. It is separate from "fullusername".
     */
    public static String getName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("name", "");
    }

    public static void setName(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("name", name);
        editor.apply();
    }

    /**
     * Stored under the generic key "url" in the main file.
     */
    public static void sethelpurl(Context context, String helpurl) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("url", helpurl);
        editor.apply();
    }

    /**
     * Returns "" when no value is stored under "url".
     */
    public static String gethelpurl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("url", "");
    }

    /**
     * Int stored under "lang", with no range check on the value.
     */
    public static void setLanguage(Context context, int lang) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("lang", lang);
        editor.apply();
    }

    /**
     * Returns 0 when unset, so a first run and a run after logout() both report language 0.
     */
    public static int getLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("lang", 0);
    }

    /**
     * Stored under "strflag". This key is distinct from "typeFlag", "city_flag" and "userFlag" in
     * the main file, and from "user_flag" in PROFILE_PREF.
     */
    public static void setFlag(Context context, String result) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("strflag", result);
        editor.apply();
    }

    /**
     * Returns "" when "strflag" is absent.
     */
    public static String getFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("strflag", "");
    }

    /**
     * Stored under "appVersion" in the main file, so logout() removes it.
     */
    public static void setAppVersion(Context context, String appVersion) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("appVersion", appVersion);
        editor.apply();
    }

    public static String getAppVersion(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("appVersion", "");
    }
    /**
     * Stored under "DeputedUnitName". The matching getter is getDeputedUnitName further down.
     */
    public static void setDeputedUnitName(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("DeputedUnitName", value);
        editor.apply();
    }
    /**
     * Int under "duty_chart". Returns 0 when unset or after logout(). The setter follows below.
     */
    public static int getShowDutyChart(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("duty_chart", 0);
    }
    /**
     * Stores any int under "duty_chart", with no range check.
     */
    public static void setShowDutyChart(Context context, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("duty_chart", value);
        editor.apply();
    }

    /**
     * Returns "" when no deputed unit name is stored.
     */
    public static  String  getDeputedUnitName(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("DeputedUnitName", "");
    }
    /**
     * Writes "DeputedUnitID" with a capital ID, the same key that getDeputedUnitID reads, even
     * though the method names differ in case.
     */
    public static void setDeputedUnitId(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("DeputedUnitID", value);
        editor.apply();
    }
    /**
     * Returns "" when no deputed unit id is stored.
     */
    public static  String  getDeputedUnitID(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("DeputedUnitID", "");
    }
    /**
     * "UserDeputedUnitID" is a different key from "DeputedUnitID". Each setter changes only its
     * own value.
     */
    public static void setUserDeputedUnitId(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("UserDeputedUnitID", value);
        editor.apply();
    }
    /**
     * Returns "" when no user deputed unit id is stored.
     */
    public static  String  getUserDeputedUnitID(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("UserDeputedUnitID", "");
    }
    /**
     * Stored under "UserDeputedUnitName", separate from "DeputedUnitName".
     */
    public static void setUserDeputedUnitName(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("UserDeputedUnitName", value);
        editor.apply();
    }
    /**
     * Returns "" when no user deputed unit name is stored.
     */
    public static String getUserDeputedUnitName (Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("UserDeputedUnitName", "");
    }
    /**
     * Stored under "UserTempUnitID". The leave pair below uses "LeaveTempUnitId", which is a
     * different key.
     */
    public static void setUserTempUnitId(Context context,String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("UserTempUnitID", value);
        editor.apply();
    }

    /**
     * Returns "" when no temporary unit id is stored.
     */
    public static String getUserTempUnitId(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("UserTempUnitID", "");
    }

    /**
     * Stored under "LeaveTempUnitName" in the main file.
     */
    public static void setLeaveTempUnitName(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LeaveTempUnitName", value);
        editor.apply();
    }

    /**
     * Returns "" when no leave temporary unit name is stored.
     */
    public static String getLeaveTempUnitName(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("LeaveTempUnitName", "");
    }
    /**
     * Stored under "LeaveTempUnitId", which does not share a value with "UserTempUnitID".
     */
    public static void setLeaveTempUnitId(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LeaveTempUnitId", value);
        editor.apply();
    }

    /**
     * Returns "" when no leave temporary unit id is stored.
     */
    public static String getLeaveTempUnitId(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("LeaveTempUnitId", "");
    }

    /**
     * Stored under the key "email" in the main file.
     */
    public static void setUserEmail(Context context, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("email", value);
        editor.apply();
    }

    /**
     * Returns "" when no address is stored.
     */
    public static String getUserEmail(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("email", "");
    }

    /**
     * The date is kept under "joinDate" as plain text, with no parsing or format check.
     */
    public static void setDateOfJoin(Context context, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("joinDate", value);
        editor.apply();
    }

    /**
     * Returns the stored text unchanged, or "" when unset.
     */
    public static String getDateOfJoin(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("joinDate", "");
    }

    /**
     * Stored under "phone" as text, with no format check.
     */
    public static void setPhone(Context context, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("phone", value);
        editor.apply();
    }

    public static String getPhone(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("phone", "");
    }

    /**
     * Stored under "bloodGroup" as free text.
     */
    public static void setBloodGroup(Context context, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("bloodGroup", value);
        editor.apply();
    }

    public static String getBloodGroup(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("bloodGroup", "");
    }

    /**
     * Stored under the key "fa_id" in the main file.
     */
    public static void setQBPendingFormId(Context context, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("fa_id", value);
        editor.apply();
    }

    /**
     * Returns "" when "fa_id" is absent.
     */
    public static String getQBPendingFormId(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("fa_id", "");
    }

    /**
     * Stored under "fas_id", a separate key from "fa_id".
     */
    public static void setQBSubmittedFormId(Context context, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("fas_id", value);
        editor.apply();
    }

    /**
     * Returns "" when "fas_id" is absent.
     */
    public static String getQBSubmittedFormId(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("fas_id", "");
    }

    /**
     * Stored under "access_level" as a string, not an int.
     */
    public static void setAccessLevel(Context context, String accessLevel) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("access_level", accessLevel);
        editor.apply();
    }

    /**
     * The only string getter here with a non-empty default. It returns "2" when the key is unset
     * or after logout(), so an absent level reads as "2" rather than "".
     */
    public static String getAccessLevel(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("access_level", "2");
    }

    /**
     * Stored under "authority_level" as a string.
     */
    public static void setAuthorityLevel(Context context, String authorityLevel) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("authority_level", authorityLevel);
        editor.apply();
    }

    /**
     * Returns "" when unset, unlike getAccessLevel, which falls back to "2".
     */
    public static String getAuthorityLevel(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("authority_level", "");
    }

    /**
     * The date is kept under "date_of_retirement" as plain text, with no parsing or format check.
     */
    public static void setDateOfRetirement(Context context, String dateOfRetirement) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("date_of_retirement", dateOfRetirement);
        editor.apply();
    }

    public static String getDateOfRetirement(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("date_of_retirement", "");
    }

    /**
     * Stored under "user_gender" as free text.
     */
    public static void setUserGender(Context context, String gender) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_gender", gender);
        editor.apply();
    }

    public static String getUserGender(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("user_gender", "");
    }

    /**
     * Stored under "typeFlag" in the main file.
     */
    public static void setTypeFlag(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("typeFlag", value);
        editor.apply();
    }

    public static String getTypeFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("typeFlag", "");
    }

    /**
     * Stored under "city_flag". It is a string flag, separate from the boolean "userFlag" that
     * setCityUser writes.
     */
    public static void setCityFlag(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("city_flag", value);
        editor.apply();
    }

    public static String getCityFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("city_flag", "");
    }

    /**
     * Stored under "add_grievance" as a string, not a boolean.
     */
    public static void setAddGrievance(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("add_grievance", value);
        editor.apply();
    }

    public static String getAddGrievance(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("add_grievance", "");
    }

    /**
     * Boolean under "userFlag" in the main file. It is not the same entry as setUserFlag's
     * "user_flag" string in PROFILE_PREF.
     */
    public static void setCityUser(Context context, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("userFlag", value);
        editor.apply();
    }

    /**
     * Returns false when unset or after logout().
     */
    public static boolean getCityUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("userFlag", false);
    }
    /**
     * Empties PROFILE_PREF entirely: every setProfile entry, "user_flag" and "points". The main
     * file is untouched, so values such as "loggedIn" keep their state.
     */
    public static void deletAll(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PROFILE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
    /**
     * WR_ID is used directly as the key, so each distinct WR_ID keeps one int and a repeat call
     * overwrites it. A WR_ID equal to "user_flag" or "points" would replace that string with an
     * int, and the matching string read would then throw ClassCastException.
     */
    public static void setProfile(Context context,String WR_ID, int attId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PROFILE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(WR_ID, attId);
        editor.apply();
    }
    /**
     * Returns 0 when WR_ID has no entry, which cannot be told apart from a stored 0.
     */
    public static int getProfile(Context context,String WR_ID)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PROFILE_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(WR_ID,0);
    }

    /**
     * Written to PROFILE_PREF, so the value survives logout() but is removed by deletAll().
     */
    public static void setUserFlag(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PROFILE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_flag", value);
        editor.apply();
    }

    /**
     * Returns "" when "user_flag" is absent from PROFILE_PREF.
     */
    public static String getUserFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PROFILE_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("user_flag", "");
    }

    /**
     * A single "type" slot in ACTIVITY_TYPE_LIST, so each call replaces the previous value instead
     * of adding to a list.
     */
    public static void saveActivityType(Context context, String type){
        SharedPreferences sharedPreferences = context.getSharedPreferences(ACTIVITY_TYPE_LIST, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("type", type);
        editor.apply();
    }

    /**
     * Returns "" when no type has been saved.
     */
    public static String getActivityType(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(ACTIVITY_TYPE_LIST, Context.MODE_PRIVATE);
        return sharedPreferences.getString("type", "");
    }

    /**
     * Serializes with HashMap.toString(), so a map holding a→1 is stored as "{a=1}". Entry order
     * follows hash iteration order, not insertion order. Keys and values are not escaped, so any
     * containing "=" or ", " make the text ambiguous to split. A null map throws
     * NullPointerException before anything is written.
     */
    public static void setPoints(Context context, HashMap<String,String> points){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PROFILE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("points", points.toString());
        editor.apply();
    }

    /**
     * Empties every key in the POINTS_PREF file and removes the "points" entry that setPoints
     * writes to PROFILE_PREF. Other PROFILE_PREF keys are not touched.
     */
    public static void clearPoints(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(POINTS_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        // A second, separate editor on PROFILE_PREF removes only the "points" key. The other
        // profile entries stay.
        context.getSharedPreferences(PROFILE_PREF, Context.MODE_PRIVATE).edit().remove("points").apply();
    }

    /**
     * Int switch stored under "geo_fence" in MODULE_PREF, which survives logout().
     */
    public static void setGeoFence(Context context, int value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MODULE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("geo_fence", value);
        editor.apply();
    }

    /**
     * Returns 0 when unset.
     */
    public static int getGeoFence(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MODULE_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("geo_fence", 0);
    }

    /**
     * Stores any int under "geo_fence_radius", with no range check, so 0 or negative values are
     * kept as given.
     */
    public static void setGeoFenceRadius(Context context, int value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MODULE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("geo_fence_radius", value);
        editor.apply();
    }

    /**
     * Falls back to 25 when no radius was stored. A stored radius persists across logout() because
     * MODULE_PREF is never cleared here.
     */
    public static int getGeoFenceRadius(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MODULE_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("geo_fence_radius", 25);
    }

    /**
     * Int stored under "qr_scan" in MODULE_PREF.
     */
    public static void setQRScan(Context context, int value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MODULE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("qr_scan", value);
        editor.apply();
    }

    /**
     * Defaults to 1, not 0, so an unset switch reads the same as one explicitly set to 1.
     */
    public static int getQRScan(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MODULE_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("qr_scan", 1);
    }

    /**
     * Stores under "duty_selfie", the key read by getDutySelfi.
     */
    public static void setDutySelfie(Context context, int value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MODULE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("duty_selfie", value);
        editor.apply();
    }

    /**
     * Defaults to 1 when unset, like getQRScan.
     */
    public static int getDutySelfi(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MODULE_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("duty_selfie", 1);
    }

    /**
     * Stored under "docBaseUrlPath" in the main file, so logout() removes it.
     */
    public static void setDocUrlPath(Context context, String docUrlPath) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("docBaseUrlPath", docUrlPath);
        editor.apply();
    }

    /**
     * Returns "" when no path is stored or after logout().
     */
    public static String getDocUrlPath(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("docBaseUrlPath", "");
    }
}
