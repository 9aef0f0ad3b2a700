/*
 * Holds static helpers and shared global state used across screens: flags and counters for chat
 * and news screens, attachment root paths, form-field validators, a list-to-string encoding used
 * with SharedPreferences, and file and image helpers. Each validator writes its message into the
 * widget's error and returns true when no error is set, so callers check fields one by one and
 * combine the results. toString and toList encode and decode lists with one private separator, and
 * UpdateMsgCount reads lists stored that way. newrootPath is set during static initialisation from
 * ApplicationData.mMainContext, so that context must exist before this class is first used.
 */
package com.valmevan.mPolice.ems.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class Common {
    public static boolean isActiveChatUserList,isActiveChat,isActiveTopNewsList;
    public static int msg_count;
    public static boolean isActiveHome;
    public static String senduid="";
    /**
     * Separates the fields within one stored chat-user entry; UpdateMsgCount treats the last field
     * as that user's message count.
     */
    public static String str_divider="%;%";
    public static ArrayList<String> wscall = new ArrayList<>(),offline = new ArrayList<>();
    public static String activity_attachment_path = "",crime_attachment_path = "";
    /**
     * Attachment root on shared external storage, used by deleteAttachment below Android 11.
     */
    public static String rootPath = Environment.getExternalStorageDirectory().toString() +
            File.separator + ".mpolice" + File.separator + "Attachments";
    /**
     * Attachment root in the app's own external files directory, used by deleteAttachment from
     * Android 11 on.
     */
    public static String newrootPath = ApplicationData.mMainContext.getExternalFilesDir("")
            + File.separator + ".mpolice" + File.separator + "Attachments";

    /**
     * Offsets the serial number by 850, so "12" gives 862; non-numeric text throws
     * NumberFormatException.
     */
    public static int getId(String srno) {
        int msg_id = 850;
        return msg_id + Integer.parseInt(srno);
    }
    public static String broad_cast_path;
    /**
     * Preference keys are prefixed with the stored user_id. The count is rebuilt only when that
     * user's isLogin flag is false; otherwise the last static value is returned unchanged.
     */
    public static int UpdateMsgCount(Context c, SharedPreferences sp) {
        String user_id=sp.getString("user_id","");
        if (sp.getBoolean(user_id+"isLogin", false) == false) {
            msg_count = 0;
            ArrayList<String> chat_users = new ArrayList<>();
            if (!sp.getString(user_id+"chat_users", "").equals("")) {
                chat_users = toList(sp.getString(user_id+"chat_users", ""));
                for (int i = 0; i < chat_users.size(); i++) {
                    // Adds the last %;% field of each entry, so entries "u1%;%3" and "u2%;%5" give
                    // 8; a non-numeric last field throws NumberFormatException.
                    msg_count += Integer.parseInt(chat_users.get(i).split(Common.str_divider)[(chat_users.get(i).split(Common.str_divider)).length - 1]);
                }
            }
        }
        return msg_count;
    }

    public static String ChkNull(final String _str, final String _default) {
        // Null, empty and the word null in any letter case all count as missing, so "NULL" returns
        // the default.
        return (_str != null && _str.length() > 0 && !_str.toLowerCase().equals("null")) ? _str : _default;
    }
    /**
     * Applies the same missing-value rules to a JSON key, and returns the default if the key is
     * absent or any lookup throws.
     */
    public static String ChkNull(final JSONObject jsonObject, final String key, final String _default) {
        try {
            return (jsonObject.has(key) && jsonObject.getString(key) != null &&
                    jsonObject.getString(key).length() > 0 &&
                    !jsonObject.getString(key).toLowerCase().equals("null")) ?
                    jsonObject.getString(key) : _default;
        } catch (Exception e) {
            e.printStackTrace();
            return _default;
        }
    }
    /**
     * Trims surrounding spaces, then runs the checks in order; the first one that fails sets the
     * field error and focus. With show_error false, an empty field gets no new error here.
     */
    public static boolean ChkVal(TextView et, int val, boolean show_error) {
        if (et.getText().toString().length() > 0 && et.getText().toString().startsWith(" ")
                || et.getText().toString().endsWith(" ")) {
            et.setText(et.getText().toString().trim());
        }
        if (et.getText().toString().length() == 0) {
            if (show_error) {
                // Date fields are made focusable in touch mode only so that requestFocus can take
                // effect, then switched back.
                if (et.getTag() != null && et.getTag().toString().equals("date")) {
                    et.setFocusableInTouchMode(true);
                }
                // The label is the hint without asterisks, so hint "Name*" gives "Name is
                // mandatory"; a field tagged message uses "Message" instead.
                et.setError((et.getTag() != null && et.getTag().toString().
                        equalsIgnoreCase("message") ? "Message" : et.getHint().toString().
                        replaceAll("\\*", "")) + " is mandatory");
                et.requestFocus();
                if (et.getTag() != null && et.getTag().toString().equals("date")) {
                    et.setFocusableInTouchMode(false);
                }
            }
        } else if (et.getText().toString().length() < val) {
            et.setError("Invalid " + et.getHint().toString().replaceAll("\\*", ""));
            et.requestFocus();
        } else if (et.getTag() != null && et.getTag().toString().equals("ssn") &&
                !et.getText().toString().matches("^\\d{3}-\\d{2}-\\d{4}$")) {

            if (et.getTag() != null && et.getTag().toString().equals("password")) {
                et.setError(et.getHint().toString().replaceAll("\\*", "") + " must be at" +
                        " least " + val + " characters long");
            } else {
                et.setError("Invalid " + et.getHint().toString().replaceAll("\\*", ""));
            }
            et.requestFocus();
        } else if (et.getTag() != null && et.getTag().toString().equals("mobile") &&
                !et.getText().toString().matches("^(9|8|7){1}[0-9]{9}$")) {
            et.setError("Invalid " + et.getHint().toString().replaceAll("\\*", ""));
            et.requestFocus();
        } else if (et.getTag() != null && et.getTag().toString().equals("email") &&
                !et.getText().toString().matches("^[A-Za-z0-9+_.-]+@(.+)$")) {
            et.setError("Invalid " + et.getHint().toString().replaceAll("\\*", ""));
            et.requestFocus();
        } else if (et.getTag() != null && et.getTag().toString().equals("qty") &&
                Integer.parseInt(et.getText().toString()) <= 0) {
            et.setError("Invalid " + et.getHint().toString().replaceAll("\\*", ""));
            et.requestFocus();
        } else if (et.getText().toString().startsWith(" ") || et.getText().
                toString().endsWith(" ")) {
            et.setError(et.getHint().toString().replaceAll("\\*", "") + " value Can't" +
                    " Start or End With Space");
            et.requestFocus();
        }
        return et.getError() == null;
    }
    /**
     * The label is the hint without "Select ", "Enter " and asterisks, so "Enter Mobile*" becomes
     * "Mobile". The error is cleared first, so the result reflects only this call's checks.
     */
    public static boolean ChkVal(TextInputLayout etl, int val, boolean show_error) {
        EditText et = etl.getEditText();
        String text_val = et.getText().toString();
        String lbl = ChkNull(etl.getHint().toString(), "").replaceAll("Select ", "").
                replaceAll("Enter ","").replaceAll("\\*", "");
        String type = "";
        if (et.getTag()!=null)
        {
            type = et.getTag().toString();
        }
        if (text_val.length() > 0 && text_val.startsWith(" ") || text_val.endsWith(" ")) {
            et.setText(text_val = text_val.trim());
        }
        etl.setError(null);
        if (text_val.length() == 0) {
            if (show_error) {
                etl.setErrorEnabled(true);
                etl.setError( lbl+ " is mandatory");
                etl.requestFocus();
            }
        } else if (text_val.length() < val) {
            etl.setErrorEnabled(true);
            // A password shorter than val gets a minimum-length message; other types get the
            // generic invalid message.
            etl.setError(type.equals("password") ? lbl+ " must be at" +
                    " least " + val + " characters long" : "Invalid " + lbl);
            etl.requestFocus();
        } else if (type.equals("mobile") && !text_val.matches("^(9|8|7){1}[0-9]{9}$")
                || type.equals("qty") && Integer.parseInt(text_val) <= 0
                || type.equals("name") && !text_val.matches("^[a-zA-Z ]+$")
                || type.equals("email") &&!text_val.matches("^[A-Za-z0-9+_.-]+@(.+)$")) {
            etl.setErrorEnabled(true);
            etl.setError("Invalid " + lbl);
            etl.requestFocus();
        }
        return etl.getError() == null;
    }
    /**
     * pos is the chosen adapter position, and a negative value means nothing was picked. Items of
     * the form "17;Alpha" carry their display text after the first semicolon, and the typed text
     * must equal it exactly; items without a semicolon are not compared.
     */
    public static boolean ChkAutoComplete(TextInputLayout et, int pos, boolean show_error) {
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) et.getEditText();
        String text_val = et.getEditText().getText().toString();
        String lbl = et.getHint().toString().replaceAll("Select ", "").
                replaceAll("Enter ","").replaceAll("\\*", "");
        if (text_val.length() > 0 && text_val.startsWith(" ") || text_val.endsWith(" ")) {
            et.getEditText().setText(text_val = text_val.trim());
        }
        et.setError(null);
        if (text_val.length() == 0 || pos < 0) {
            if (show_error) {
                et.setErrorEnabled(true);
                et.setError((text_val.length() == 0 ? "Please Select " : "Invalid ") + lbl);
                et.requestFocus();
            }
        } else {
            if (autoCompleteTextView.getAdapter().getItem(pos).toString().contains(";")) {
                if (!text_val.equals(autoCompleteTextView.getAdapter().getItem(pos).toString().
                        split(";")[1])) {
                    et.setErrorEnabled(true);
                    et.setError("Invalid " + lbl);
                    et.requestFocus();
                }
            }
        }
        return et.getError() == null;
    }

    /**
     * toString joins entries with this marker and drops the leading one, so ["a","b"] gives
     * "a%!@#%b" and an empty list gives "". toList splits it back, returning an empty list for
     * null or "".
     */
    private static final String seprator = "%!@#%";
    public static String toString(ArrayList<String> ary) {
        StringBuilder sb = new StringBuilder();
        if(ary.size() > 0){
            for (int i = 0; i < ary.size(); i++) {
                sb.append(seprator+ary.get(i));
            }
        }
        return sb.length() >= seprator.length() ? sb.substring(seprator.length()) : sb.toString();
    }
    public static ArrayList<String> toList(String str) {
        ArrayList<String> l = new ArrayList<>();
        if(str!=null && !str.equals("")) {
            l.addAll(Arrays.asList(str.split(seprator)));
        }
        return l;
    }
    /**
     * Copies in 1 KB chunks, creating or overwriting the output. Returns the output File on
     * success and null on any exception.
     */
    public static File copyFile(String inputPath, String outputPath) {
        File out = new File(outputPath);
        try (InputStream in = new FileInputStream(inputPath);
             OutputStream output = new FileOutputStream(out)) {
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            in.close();
            output.flush();
            output.close();
            return out;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the last path segment is kept, and its prefix selects the folder: "dir/img_5.jpg" goes
     * to app name plus "Images" under root/typePath. An unknown prefix leaves just the app name,
     * and a missing file is ignored.
     */
    public static void deleteAttachment(Context mContext, String fileName, String typePath) {
        if (!fileName.equals("") && !fileName.equals("null")) {
            String folderName = "";
            if (fileName.contains("/")) {
                fileName = fileName.split("/")[fileName.split("/").length - 1];
            }
            if (!fileName.equalsIgnoreCase("")) {
                folderName = mContext.getResources().getString(R.string.app_name) +
                        (fileName.startsWith("aud_") ? "Audio" : (fileName.startsWith("vid_") ? "Video" :
                                (fileName.startsWith("img_") ? "Images" : (fileName.startsWith("doc_") ? "Documents" :
                                        (fileName.startsWith("con_") ? "Contact" : "")))));
            }
            String fPath = Common.rootPath + File.separator + typePath +
                    File.separator + folderName + File.separator + fileName;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                fPath = Common.newrootPath + File.separator + typePath +
                        File.separator + folderName + File.separator + fileName;
            }
            File f = new File(fPath);
            if (f.exists()) {
                f.delete();
            }
        }
    }
    /**
     * Shrinks each side to 40 percent before saving to the media store, so a 1000x800 image is
     * stored as 400x320.
     */
    public static Uri getImageUri(Context inContext, String filePath) {
        Bitmap inImage = BitmapFactory.decodeFile(filePath);
        inImage = Bitmap.createScaledBitmap(inImage, (int) (inImage.getWidth()*0.4),
                (int) (inImage.getHeight()*0.4), true);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
                inImage, "mPolice", null);
        return Uri.parse(path);
    }

    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
                inImage, "mPolice", null);
        return Uri.parse(path);
    }
    /**
     * Returns the file path from the media DATA column, or null if the query has no row or the
     * path is null; the cursor is closed in every case.
     */
    public static File getFileFromURI(Context context, Uri contentUri) {
        File file = null;
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst() && cursor.getString(column_index) != null) {
                file = new File(cursor.getString(column_index));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return file;
    }

    /**
     * Reads the whole file into an array sized to its length and encodes it with Base64.DEFAULT,
     * which inserts line breaks. A null file or an I/O error returns an empty string.
     */
    public static String generateByteArrayString(File inputFile) {
        String base64String = "";
        if(inputFile==null)
            return base64String;

        try {
            //init array with file length
            byte[] bytesArray = new byte[(int) inputFile.length()];
            try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(inputFile))) {
                bis.read(bytesArray, 0, bytesArray.length); //read file into bytes[]
                bis.close();
            }
            base64String = Base64.encodeToString(bytesArray, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return base64String;
    }
}
