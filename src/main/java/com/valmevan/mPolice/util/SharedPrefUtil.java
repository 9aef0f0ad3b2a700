/*
 * Keeps the app's per-user settings and cached records in Android SharedPreferences through static
 * setter and getter pairs. Each method opens a named preference file in MODE_PRIVATE and writes or
 * reads a single key. Most values live in the main file, while a few have their own files: a
 * one-key file each for the super key and the Fcmid value, the profile file, the activity type
 * file, the duty point file and the module file. Every setter finishes with apply(), so the new
 * value is visible in memory at once and reaches disk in the background. Getters return a fixed
 * default when a key was never written, and each cleanup method wipes exactly one file.
 */
package com.valmevan.mPolice.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valmevan.mPolice.models.DutyPointPOJO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class SharedPrefUtil {
    /**
     * Name of the main preference file. Most setters write here, and logout clears the whole file,
     * so any key added here is lost at logout.
     */
    public static final String mPolice_SHARED_PREF = "mPolice_pref";
    /**
     * Name of a separate file that only getContactNumber reads, under the key "mobile". No setter
     * in this class writes to it, and logout leaves it untouched.
     */
    public static final String user_id_PREF = "user_id";
    /**
     * Name of the profile file. It is shared by the caller-named int keys of setProfile, the
     * string "user_flag" and the string "points", and deletAll clears all of them together.
     */
    public static final String PROFILE_PREF = "profiles";
    /**
     * Name of the file that holds one string, stored under the key "type" by saveActivityType. No
     * method in this class clears it.
     */
    public static final String ACTIVITY_TYPE_LIST = "actList";
    /**
     * Name of the duty point file. Each key is a point id and each value is the Gson JSON string
     * written by setPoint. getAllPoints returns the whole file and clearPoints empties it.
     */
    public static final String POINTS_PREF = "points_dtls";
    /**
     * Name of the module file. It holds the geo fence, QR scan and duty selfie ints and the folder
     * path. Some of its getters default to non-zero values, and logout does not clear it.
     */
    public static final String MODULE_PREF = "modules_dtls";

    /**
     * Writes the key "resourcelib" in the main file. Passing null to putString removes the key, so
     * the getter then falls back to "".
     */
    public static void setResourceLibFolderpath(Context context, String resourcelib) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("resourcelib", resourcelib);
        editor.apply();
    }

    /**
     * Returns "" when the path was never stored, when it was removed by a null write, or after
     * logout.
     */
    public static String getResourceLibFolderpath(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getString("resourcelib", "");
    }

    /**
     * Uses its own file named "secretKey" with the key "sKey" rather than the main file. Because
     * of that, logout does not remove the value.
     */
    public static void setSuperKey(Context context, String sKey) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "secretKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("sKey", sKey);
        editor.apply();
    }

    /**
     * Returns "" until setSuperKey has run once on this device. The value survives logout because
     * it lives outside the main file.
     */
    public static String getSuperKey(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "secretKey", Context.MODE_PRIVATE);
        return sharedPref.getString("sKey", "");
    }

    /**
     * Stored in the main file under "video_key", so unlike the super key it is removed by logout.
     */
    public static void setVideLibraryKey(Context context, String videoKey) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("video_key", videoKey);
        editor.apply();
    }

    /**
     * Returns "" when unset or after logout.
     */
    public static String getVideLibraryKey(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getString("video_key", "");
    }

    /**
     * Writes to its own file, which is named Fcmid and uses Fcmid as the key too. Keeping it
     * separate means logout keeps the value.
     */
    public static void setFcmid(Context context, String Fcmid) {
        SharedPreferences sharedPref = context.getSharedPreferences("Fcmid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Fcmid", Fcmid);
        editor.apply();
    }

    /**
     * Reads the same file and key that setFcmid writes, and returns "" if setFcmid never ran.
     */
    public static String getFcmid(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "Fcmid", Context.MODE_PRIVATE);
        return sharedPref.getString("Fcmid", "");
    }

    /**
     * The whole write sits inside try/catch. Any exception, such as a NullPointerException from a
     * null context, is printed and swallowed, so the call returns normally without storing
     * anything.
     */
    public static void setUserClass(Context context, String userClass) {
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(
                    mPolice_SHARED_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("UserClass", userClass);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the setter, this has no try/catch, so a null context throws here. It returns "" when
     * unset.
     */
    public static String getUserClass(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getString("UserClass", "");
    }

    /**
     * Skips the write when either argument is null, so an earlier stored id stays in place. By
     * contrast, the other string setters pass null through to putString, which removes their key.
     */
    public static void setTransferId(Context context, String transferId) {
        if(transferId!=null && context!=null) {
            SharedPreferences sharedPref = context.getSharedPreferences(
                    mPolice_SHARED_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("TransferId", transferId);
            editor.apply();
        }
    }

    /**
     * Returns "" when no id was stored or after logout. A null passed to setTransferId never
     * clears it.
     */
    public static String getTransferId(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getString("TransferId", "");
    }

    /**
     * A null context makes this a no-op. The long is stored exactly as given, with no unit
     * conversion or range check.
     */
    public static void setDutyEndTime(Context context, long time) {
        if(context!=null) {
            SharedPreferences sharedPref = context.getSharedPreferences(
                    mPolice_SHARED_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong("DutyEndTime", time);
            editor.apply();
        }
    }

    /**
     * Returns 0 both when no end time was stored and after logout, so callers cannot tell those
     * two cases apart. The context must be non-null here because there is no guard.
     */
    public static long getDutyEndTime(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getLong("DutyEndTime", 0);
    }

    /**
     * Writes the key "DutyPunchIn", which isDutyPunchIn reads. Any int is accepted and stored as
     * is, not only 0 and 1, and a null context skips the write.
     */
    public static void setDutyParameter(Context context, int flag) {
        if(context!=null) {
            SharedPreferences sharedPref = context.getSharedPreferences(
                    mPolice_SHARED_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("DutyPunchIn", flag);
            editor.apply();
        }
    }

    /**
     * Returns the stored int rather than a boolean, so callers compare it themselves. It is 0 when
     * unset, after logout, or when setDutyParameter received a null context.
     */
    public static int isDutyPunchIn(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getInt("DutyPunchIn", 0);
    }

    /**
     * Stored under "fullusername", a separate key from "name" written by setName. Updating one
     * does not change the other.
     */
    public static void setFullUserName(Context context, String fullUserName) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("fullusername", fullUserName);
        editor.apply();
    }

    /**
     * Returns "" when unset or after logout.
     */
    public static String getFullUserName(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getString("fullusername", "");
    }

    /**
     * The key "userId" lives in the main file. It is unrelated to the separate file named
     * "user_id" that getContactNumber reads.
     */
    public static void setUserId(Context context, String userId) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("userId", userId);
        editor.apply();
    }

    /**
     * Returns "" when no user id was stored or after logout.
     */
    public static String getUserId(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getString("userId", "");
    }

    /**
     * Stored under the key "SevarthId" in the main file and cleared by logout.
     */
    public static void setSevarthId(Context context, String sevarthId) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("SevarthId", sevarthId);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getSevarthId(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getString("SevarthId", "");
    }

    /**
     * "Designation", "desig_master_id" and "Desig_Id" are three independent keys. Setting one
     * never updates the other two.
     */
    public static void setDesignation(Context context, String designation) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Designation", designation);
        editor.apply();
    }

    /**
     * Returns "" when unset or after logout.
     */
    public static String getDesignation(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getString("Designation", "");
    }

    /**
     * Writes the key "desig_master_id" only, and has no link to "Desig_Id" set by
     * setDesignationId.
     */
    public static void setdesig_master_id(Context context, String desigMasterId) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("desig_master_id", desigMasterId);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getdesig_master_id(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getString("desig_master_id", "");
    }

    /**
     * The key is "Desig_Id", although the method name says DesignationId. Any code reading this
     * value directly must use that exact key.
     */
    public static void setDesignationId(Context context, String designationId) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Desig_Id", designationId);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getDesignationId(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getString("Desig_Id", "");
    }

    /**
     * Stored as an int under "IsEnCharge", with no limit on its range.
     */
    public static void setIsEnCharge(Context context, int incharge) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("IsEnCharge", incharge);
        editor.apply();
    }

    /**
     * Returns 0 when unset or after logout.
     */
    public static int getIsEnCharge(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getInt("IsEnCharge", 0);
    }

    /**
     * Writes the key "reward_self_approved", which does not match the method name.
     * getIsRewardApproved reads the same key.
     */
    public static void setIsRewardApproved(Context context, int isApprover) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("reward_self_approved", isApprover);
        editor.apply();
    }

    /**
     * Returns 0 when unset.
     */
    public static int getIsRewardApproved(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getInt("reward_self_approved", 0);
    }

    /**
     * Writes the int key "joining_year", which getSalaryFromYear reads. This is separate from the
     * string key "joinDate" written by setDateOfJoin.
     */
    public static void setSalaryFrmYear(Context context, int year) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("joining_year", year);
        editor.apply();
    }

    /**
     * Returns 0 when no year was stored or after logout.
     */
    public static int getSalaryFromYear(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getInt("joining_year", 0);
    }

    /**
     * Stored as an int under "printSS".
     */
    public static void setPrintSS(Context context, int printSS) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("printSS", printSS);
        editor.apply();
    }

    /**
     * Returns 0 when unset.
     */
    public static int getPrintSS(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getInt("printSS", 0);
    }

    /**
     * The count is stored as given, with no clamping, so negative values persist.
     */
    public static void setLeaveApprovalCount(Context context, int count) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("leaveApprovalCount", count);
        editor.apply();
    }

    /**
     * Returns 0 when unset or after logout.
     */
    public static int getLeaveApprovalCount(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getInt("leaveApprovalCount", 0);
    }

    /**
     * Stores a boolean under "loggedIn" in the main file.
     */
    public static void setloggedIn(Context context, boolean status) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("loggedIn", status);
        editor.apply();
    }

    /**
     * Defaults to false. Because logout clears the main file, this reads false afterwards even if
     * setloggedIn(false) was never called.
     */
    public static boolean getloggedIn(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getBoolean("loggedIn", false);
    }

    /**
     * Stored as a boolean under "IsMultipleUnit".
     */
    public static void setIsMultipleUnit(Context context, boolean status) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("IsMultipleUnit", status);
        editor.apply();
    }

    /**
     * Returns false when unset or after logout.
     */
    public static boolean getIsMultipleUnit(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getBoolean("IsMultipleUnit", false);
    }

    /**
     * Clears only the main file. The super key and Fcmid files, the user_id, profile and activity
     * type files, the duty points and the module settings all remain. clear() and apply() run on
     * the same editor, so every main-file key is gone in memory once this returns.
     */
    public static void logout(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        sharedPref.edit().clear().apply();
    }

    /**
     * Stored as a string under "profilepic", and a null argument removes it.
     */
    public static void setProfilepic(Context context, String profilePic) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("profilepic", profilePic);
        editor.apply();
    }

    /**
     * Returns "" when unset or after logout.
     */
    public static String getProfilepic(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getString("profilepic", "");
    }

    /**
     * The station name and the station id (set by setpolicestationId) are separate keys. Callers
     * must update both to keep them consistent.
     */
    public static void setPoliceStation(Context context, String policeStation) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("PoliceStation", policeStation);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getPoliceStation(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getString("PoliceStation", "");
    }

    /**
     * Stored under "Cityname" and independent of "Cityid".
     */
    public static void setcityname(Context context, String cityName) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Cityname", cityName);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getcityname(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getString("Cityname", "");
    }

    /**
     * Stored under "Cityid". Nothing here checks it against the stored city name.
     */
    public static void setcityid(Context context, String cityId) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Cityid", cityId);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getcityid(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getString("Cityid", "");
    }

    /**
     * Stored under "policestationId", which is separate from "PoliceStation".
     */
    public static void setpolicestationId(Context context, String policeStationId) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("policestationId", policeStationId);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getpolicestationId(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getString("policestationId", "");
    }

    /**
     * Stored as a string under "buckle_no".
     */
    public static void setBuckleNo(Context context, String buckleNo) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("buckle_no", buckleNo);
        editor.apply();
    }

    /**
     * Returns "" when unset or after logout.
     */
    public static String getBuckleNo(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getString("buckle_no", "");
    }

    /**
     * Reads "name", which is a different key from "fullusername". Returns "" when unset.
     */
    public static String getName(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPref.getString("name", "");
    }

    /**
     * Writes only "name" and leaves "fullusername" as it was.
     */
    public static void setName(Context context, String name) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("name", name);
        editor.apply();
    }

    /**
     * Stored under the generic key "url" in the main file, so any other code writing "url" there
     * would overwrite it.
     */
    public static void sethelpurl(Context context, String helpUrl) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("url", helpUrl);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String gethelpurl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("url", "");
    }

    /**
     * The language is stored as an int under "lang", and any value is accepted.
     */
    public static void setLanguage(Context context, int language) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("lang", language);
        editor.apply();
    }

    /**
     * Returns 0 when unset or after logout, so 0 is what callers see before any choice is stored.
     */
    public static int getLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("lang", 0);
    }

    /**
     * Uses the key "strflag". That is distinct from "typeFlag", "city_flag" and the boolean
     * "userFlag" in the main file, and from "user_flag" in the profile file.
     */
    public static void setFlag(Context context, String strFlag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("strflag", strFlag);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("strflag", "");
    }

    /**
     * Kept in the main file, so logout clears the stored version string too.
     */
    public static void setAppVersion(Context context, String appVersion) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("appVersion", appVersion);
        editor.apply();
    }

    /**
     * Returns "" when unset or after logout.
     */
    public static String getAppVersion(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("appVersion", "");
    }

    /**
     * Stored under "DeputedUnitName", which is separate from "UserDeputedUnitName" written by
     * setUserDeputedUnitName.
     */
    public static void setDeputedUnitName(Context context, String deputedUnitName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("DeputedUnitName", deputedUnitName);
        editor.apply();
    }

    /**
     * Returns 0 when unset or after logout.
     */
    public static int getShowDutyChart(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("duty_chart", 0);
    }

    /**
     * Stores any int under "duty_chart".
     */
    public static void setShowDutyChart(Context context, int status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("duty_chart", status);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getDeputedUnitName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("DeputedUnitName", "");
    }

    /**
     * Reads "mobile" from the separate user_id file, not "phone" from the main file. For that
     * reason setPhone does not affect it and logout does not clear it.
     */
    public static String getContactNumber(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                user_id_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("mobile", "");
    }

    /**
     * Writes "DeputedUnitID" with an upper-case ID, matching getDeputedUnitID. It is separate from
     * "UserDeputedUnitID".
     */
    public static void setDeputedUnitId(Context context, String deputedUnitId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("DeputedUnitID", deputedUnitId);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getDeputedUnitID(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("DeputedUnitID", "");
    }

    /**
     * Stored under "UserDeputedUnitID", independent of "DeputedUnitID".
     */
    public static void setUserDeputedUnitId(Context context, String deputedUnitId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("UserDeputedUnitID", deputedUnitId);
        editor.apply();
    }

    /**
     * Returns "" when unset or after logout.
     */
    public static String getUserDeputedUnitID(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("UserDeputedUnitID", "");
    }

    /**
     * Stored under "UserDeputedUnitName", independent of "DeputedUnitName".
     */
    public static void setUserDeputedUnitName(Context context, String deputedUnitName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("UserDeputedUnitName", deputedUnitName);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getUserDeputedUnitName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("UserDeputedUnitName", "");
    }

    /**
     * "UserTempUnitID" and "LeaveTempUnitId" are different keys with different capitalisation, so
     * each pair of methods must be used consistently.
     */
    public static void setUserTempUnitId(Context context, String tempUnitId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("UserTempUnitID", tempUnitId);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getUserTempUnitId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("UserTempUnitID", "");
    }

    /**
     * Stored under "LeaveTempUnitName" and paired by name with "LeaveTempUnitId".
     */
    public static void setLeaveTempUnitName(Context context, String tempUnitName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LeaveTempUnitName", tempUnitName);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getLeaveTempUnitName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("LeaveTempUnitName", "");
    }

    /**
     * Writes "LeaveTempUnitId", which is not the same key as "UserTempUnitID".
     */
    public static void setLeaveTempUnitId(Context context, String tempUnitId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LeaveTempUnitId", tempUnitId);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getLeaveTempUnitId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("LeaveTempUnitId", "");
    }

    /**
     * Stored under "email" in the main file.
     */
    public static void setUserEmail(Context context, String email) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("email", email);
        editor.apply();
    }

    /**
     * Returns "" when unset or after logout.
     */
    public static String getUserEmail(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("email", "");
    }

    /**
     * The date is kept as the caller's string under "joinDate". It is not parsed, and it is not
     * linked to the int "joining_year".
     */
    public static void setDateOfJoin(Context context, String joiningDate) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("joinDate", joiningDate);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getDateOfJoin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("joinDate", "");
    }

    /**
     * Stored under "phone" in the main file, which is not where getContactNumber reads from.
     */
    public static void setPhone(Context context, String phone) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("phone", phone);
        editor.apply();
    }

    /**
     * Returns "" when unset or after logout.
     */
    public static String getPhone(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("phone", "");
    }

    /**
     * Stored as free text under "bloodGroup".
     */
    public static void setBloodGroup(Context context, String bloodGrp) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("bloodGroup", bloodGrp);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getBloodGroup(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("bloodGroup", "");
    }

    /**
     * Stored under "fa_id", separate from "fas_id" for the submitted form.
     */
    public static void setQBPendingFormId(Context context, String fa_id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("fa_id", fa_id);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getQBPendingFormId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("fa_id", "");
    }

    /**
     * Stored under "fas_id".
     */
    public static void setQBSubmittedFormId(Context context, String fas_id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("fas_id", fas_id);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getQBSubmittedFormId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("fas_id", "");
    }

    /**
     * Stored as a string, not an int, under "access_level".
     */
    public static void setAccessLevel(Context context, String accessLevel) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("access_level", accessLevel);
        editor.apply();
    }

    /**
     * This is the only main-file string getter whose default is not "": it returns "2" when the
     * level was never stored or after logout.
     */
    public static String getAccessLevel(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("access_level", "2");
    }

    /**
     * Stored under "authority_level", with no link to "access_level".
     */
    public static void setAuthorityLevel(Context context, String authorityLevel) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("authority_level", authorityLevel);
        editor.apply();
    }

    /**
     * Returns "" when unset, unlike getAccessLevel.
     */
    public static String getAuthorityLevel(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("authority_level", "");
    }

    /**
     * The date string is stored as given, without parsing.
     */
    public static void setDateOfRetirement(Context context, String dateOfRetirement) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("date_of_retirement", dateOfRetirement);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getDateOfRetirement(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("date_of_retirement", "");
    }

    /**
     * Stored under "user_gender".
     */
    public static void setUserGender(Context context, String userGender) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_gender", userGender);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getUserGender(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("user_gender", "");
    }

    /**
     * Stored under "typeFlag", separate from "strflag" and "city_flag".
     */
    public static void setTypeFlag(Context context, String typeFlag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("typeFlag", typeFlag);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getTypeFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("typeFlag", "");
    }

    /**
     * Stored under "city_flag" as a string, unrelated to the boolean kept by setCityUser.
     */
    public static void setCityFlag(Context context, String cityFlag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("city_flag", cityFlag);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getCityFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("city_flag", "");
    }

    /**
     * Kept as a string under "add_grievance", not as a boolean or int.
     */
    public static void setAddGrievance(Context context, String addGrievance) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("add_grievance", addGrievance);
        editor.apply();
    }

    /**
     * Returns "" when unset or after logout.
     */
    public static String getAddGrievance(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("add_grievance", "");
    }

    /**
     * Stores a boolean under "userFlag" in the main file. This has nothing to do with the string
     * "user_flag" that setUserFlag writes to the profile file.
     */
    public static void setCityUser(Context context, boolean isCityUser) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("userFlag", isCityUser);
        editor.apply();
    }

    /**
     * Returns false when unset or after logout.
     */
    public static boolean getCityUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                mPolice_SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("userFlag", false);
    }

    /**
     * Empties the profile file, which removes every setProfile key, "user_flag" and the "points"
     * string. The main file is left untouched.
     */
    public static void deletAll(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PROFILE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * The caller supplies the key. It must not be "user_flag" or "points", because those hold
     * strings in this file and reading a string key with getInt throws ClassCastException. Writing
     * the same key again replaces the earlier value.
     */
    public static void setProfile(Context context, String key, int status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PROFILE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, status);
        editor.apply();
    }

    /**
     * Returns 0 for any key that was never set or was cleared by deletAll.
     */
    public static int getProfile(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PROFILE_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * Stored in the profile file, so deletAll removes it but logout does not.
     */
    public static void setUserFlag(Context context, String userFlag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PROFILE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_flag", userFlag);
        editor.apply();
    }

    /**
     * Returns "" when unset or after deletAll.
     */
    public static String getUserFlag(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PROFILE_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("user_flag", "");
    }

    /**
     * The whole list is stored as one opaque string, in whatever format the caller chose. No
     * method in this class clears this file.
     */
    public static void saveActivityType(Context context, String typeList) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SharedPrefUtil.ACTIVITY_TYPE_LIST, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("type", typeList);
        editor.apply();
    }

    /**
     * Returns "" when no list was saved.
     */
    public static String getActivityType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SharedPrefUtil.ACTIVITY_TYPE_LIST, Context.MODE_PRIVATE);
        return sharedPreferences.getString("type", "");
    }

    /**
     * Stores the map in its toString form, such as {a=1, b=2}, in the profile file, where
     * getPoints parses it back. A null map throws NullPointerException at toString, and an empty
     * map is stored as "{}".
     */
    public static void setPoints(Context context, HashMap<String, String> points) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SharedPrefUtil.PROFILE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("points", points.toString());
        editor.apply();
    }

    /**
     * If "points" is missing, the read gives "" and the result is an empty map. "{}" is stripped
     * down to "" the same way.
     */
    public static HashMap getPoints(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SharedPrefUtil.PROFILE_PREF, Context.MODE_PRIVATE);
        // The anchors mean only the first "{" and the last "}" are removed. For example, "{a=1,
        // b=2}" becomes "a=1, b=2".
        String dutyPoints = sharedPreferences.getString("points", "").replaceAll("^\\{|\\}$", "");
        // This empty map is returned only when the stripped string is empty. Otherwise it is
        // replaced by the map built from the parsed string.
        HashMap<String, String> points = new LinkedHashMap<String, String>(1);
        if (!AppUtils.isEmpty(dutyPoints)) {
            // The braces that toString adds are removed. The rest is split into entries on every
            // ", ", and each entry is split at its first "=". A value may therefore contain "=",
            // but no key or value may contain ", ". For example, "{a=1, b=x=y}" gives a→1 and
            // b→x=y. An entry with no "=" throws
            // ArrayIndexOutOfBoundsException. A key that appears twice makes Collectors.toMap
            // throw IllegalStateException.
            points = (HashMap<String, String>) Arrays.stream(dutyPoints.split(", "))
                    .map(entry -> entry.split("=", 2)).collect(Collectors.toMap(entry -> entry[0], entry -> entry[1]));
        }
        return points;
    }

    /**
     * Gson turns the object's fields into a JSON string that is stored under the point id. Writing
     * the same id again overwrites the earlier entry, and a null object is stored as the text
     * "null".
     */
    public static void setPoint(Context context, String pointId, DutyPointPOJO pojo) {
        Gson gson = new Gson();
        String jsonPoint = gson.toJson(pojo);
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SharedPrefUtil.POINTS_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(pointId, jsonPoint);
        editor.apply();
    }


    /**
     * Returns every entry in the point file, keyed by point id. The values are still JSON text, so
     * callers must run them through Gson to get DutyPointPOJO objects back. An empty file gives an
     * empty map.
     */
    public static HashMap getAllPoints(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SharedPrefUtil.POINTS_PREF, Context.MODE_PRIVATE);
        HashMap<String, String> points = new LinkedHashMap<String, String>(1);
        // Keys in SharedPreferences are always strings, so the cast on the key is sound. Because
        // setPoint only writes strings, toString returns each stored value unchanged.
        for (Map.Entry pointValue : sharedPreferences.getAll().entrySet()) {
            points.put((String) pointValue.getKey(), pointValue.getValue().toString());
        }
        return points;
    }

    /**
     * Removes every stored point. The other files, including the "points" string in the profile
     * file, are left as they are.
     */
    public static void clearPoints(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SharedPrefUtil.POINTS_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Stored as an int under "geo_fence" in the module file, which logout does not clear.
     */
    public static void setGeoFence(Context context, int geoFence) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MODULE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("geo_fence", geoFence);
        editor.apply();
    }

    /**
     * Returns 0 when unset.
     */
    public static int getGeoFence(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPrefUtil.MODULE_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("geo_fence", 0);
    }

    /**
     * The radius is stored as given, with no range check.
     */
    public static void setGeoFenceRadius(Context context, int geoFenceRadius) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MODULE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("geo_fence_radius", geoFenceRadius);
        editor.apply();
    }

    /**
     * Defaults to 25 when no radius was stored. Nothing here states the unit.
     */
    public static int getGeoFenceRadius(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPrefUtil.MODULE_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("geo_fence_radius", 25);
    }

   /**
    * Stored as an int under "qr_scan" in the module file.
    */
   public static void setQRScan(Context context, int qrScan) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MODULE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("qr_scan", qrScan);
        editor.apply();
    }

    /**
     * Defaults to 1 rather than 0, so it reads 1 until setQRScan stores another value.
     */
    public static int getQRScan(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPrefUtil.MODULE_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("qr_scan", 1);
    }

    /**
     * Stored under "duty_selfie" and read by getDutySelfi.
     */
    public static void setDutySelfie(Context context, int dutySelfie) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MODULE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("duty_selfie", dutySelfie);
        editor.apply();
    }

    /**
     * Defaults to 1 when unset, like getQRScan.
     */
    public static int getDutySelfi(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPrefUtil.MODULE_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("duty_selfie", 1);
    }

    /**
     * Reads "FolderPath" from the module file. This is separate from "resourcelib" in the main
     * file and survives logout.
     */
    public static String getFolderPath(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPrefUtil.MODULE_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("FolderPath", "");
    }

    /**
     * A null path removes the key, so getFolderPath then returns "".
     */
    public static void setFolderPath(Context context, String folderPath) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPrefUtil.MODULE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("FolderPath", folderPath);
        editor.apply();
    }
}
