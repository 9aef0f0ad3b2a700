/*
 * Static helpers shared across the app's screens, keeping process-wide state in static fields. The
 * form validators check TextView, TextInputLayout and auto-complete fields, write any error onto
 * the view, and then report validity by reading that error back. Lists are saved in
 * SharedPreferences as one string, with seprator between entries and str_divider between the
 * fields of a chat entry; toString and toList convert between the two forms. The chat overload of
 * callWebService posts through the application's Volley queue and passes replies to onSuccess,
 * which rewrites stored chat entries, the offline and wscall lists, and the visible chat list.
 * Other helpers copy, delete, encode and publish attachment files, and build the custom action
 * bar.
 */
package com.valmevan.mPolice.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityChat;
import com.valmevan.mPolice.activities.ActivityChatList;
import com.valmevan.mPolice.activities.ActivityLogin;
import com.valmevan.mPolice.activities.ActivityMultiForward;
import com.valmevan.mPolice.activities.MyActivity;
import com.valmevan.mPolice.fragment.MyFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Common {

    public static boolean isActiveHome = false;
    public static boolean isActiveTopNewsList = false;
    public static boolean isActiveChatUserList = false;
    /**
     * Decides whether any toast appears on the chat request path. Together with senduid, it also
     * decides whether the update-chat broadcast is sent.
     */
    public static boolean isActiveChat = false;

    /**
     * Separates the fields inside one stored chat entry, e.g. true%;%9%;%hi%;%null%;%X%;%0 as
     * onSuccess builds it. seprator, not this, separates whole entries.
     */
    public static String str_divider = "%;%";

    /*** This string is used for Chat Sending */
    public static String senduid = "";

    public static String broad_cast_path;
    /**
     * The chat callWebService removes single_msg from this list when a SendChat or GetChatStatus
     * call returns, whether it succeeded or failed.
     */
    public static ArrayList<String> wscall = new ArrayList<String>();
    /**
     * Entries take the form chattoUid + "~" + chat entry. A committed SendChat removes its entry
     * and rewrites the saved copy under user_id + "offline".
     */
    public static ArrayList<String> offline = new ArrayList<String>(); // offline chat messages
    public static String activity_attachment_path = "";
    public static String crime_attachment_path = "";

    /**
     * Separates whole list entries in the strings that toString and toList exchange with
     * SharedPreferences. It is five characters long, which is why toString cuts exactly five.
     */
    private final static String seprator = "%!@#%";
    /**
     * Attachment root on shared external storage, which deleteAttachment uses below Android 11.
     */
    public static String rootPath = Environment.getExternalStorageDirectory().toString() + File.separator + ".mpolice" + File.separator+"Attachments";
    /**
     * App-specific attachment root, used on Android 11 (Build.VERSION_CODES.R) and above. The
     * static initializer reads it from ApplicationData.mMainContext, so that context must be
     * non-null before Common is first loaded, or class initialization fails.
     */
    public static String newrootPath = ApplicationData.mMainContext.getExternalFilesDir("") + File.separator + ".mpolice" + File.separator+"Attachments";

    /**
     * Cached unread total that UpdateMsgCount returns. It keeps its last value whenever the
     * recount is skipped.
     */
    public static int msg_count = 0;


    /**
     * Offsets a numeric string by 850, e.g. "5" gives 855. A non-numeric or null ID throws
     * NumberFormatException.
     */
    public static int getId(String ID) {
        return 850 + Integer.parseInt(ID);
    }

    /**
     * Recounts only when the preference share_user_id + "isLogin" is false or absent. In that case
     * it sums the last str_divider field of every chat_users entry (entries ending in 2 and 3 give
     * 5), stores the sum in msg_count and returns it. Otherwise it returns the earlier msg_count
     * unchanged.
     */
    public static int UpdateMsgCount(Context mContext, SharedPreferences sharedPreferences)
    {
        String share_user_id = sharedPreferences.getString("user_id", "");

        if(!sharedPreferences.getBoolean(share_user_id+"isLogin",false))
        {
            ArrayList<String> chat_users = new ArrayList<String>();

            int message_count = 0;

            // An empty saved string leaves chat_users empty, so the total becomes 0.
            if(!sharedPreferences.getString(share_user_id+"chat_users","").equals(""))
                chat_users = toList(sharedPreferences.getString(share_user_id+"chat_users",""));

            for(int count=0;count<chat_users.size();count++)
            {
                // Taking index length-1 of the split reads the entry's final field. A non-numeric
                // final field throws NumberFormatException, and nothing here catches it.
                message_count = message_count + Integer.parseInt(chat_users.get(count).split(str_divider)[chat_users.get(count).split(str_divider).length-1]);
            }
            msg_count = message_count;
        }
        return msg_count;
    }


    /**
     * Returns str unless it is null, empty or the word null in any letter case; in those cases
     * strRet is returned. E.g. ("NULL","-") gives "-", while (" ","-") gives " ", because blank
     * text is not trimmed.
     */
    public static String ChkNull(String str,String strRet){
        if(str != null && str.length()>0 && !str.toLowerCase().equals("null"))
            strRet = str;
        return strRet;
    }

    /**
     * Applies the same rule to jsonObject.getString(Key): a missing key, an empty value or "null"
     * yields strRet. A null jsonObject or any JSONException is printed and also yields strRet.
     */
    public static String ChkNull(JSONObject jsonObject, String Key, String strRet)
    {
        try {
            if(jsonObject.has(Key) && jsonObject.getString(Key) != null && jsonObject.getString(Key).length()>0 && !jsonObject.getString(Key).toLowerCase().equals("null"))
                strRet = jsonObject.getString(Key);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return strRet;
    }

    /**
     * Validates one TextView in place. It trims the text, then checks in order: empty when
     * mandatory, shorter than limit, then the format rules for ssn, mobile, email and qty tags.
     * Only the first failing check sets an error and requests focus. The result comes from
     * view.getError(), so an error already on the view also yields false.
     */
    public static boolean ChkVal(TextView view,int limit,boolean isMandatory) {

        // trim leading and trailing spaces
        if (view.getText().toString().length() > 0 && view.getText().toString().startsWith(" ") || view.getText().toString().endsWith(" ")) {
            // The trimmed text is written back to the view, so the caller sees it even when
            // validation fails.
            view.setText(view.getText().toString().trim());
        }

        boolean isValid = true;

        int iViewLength = view.getText().toString().length();

        // An empty optional field passes, and no error is set for it here.
        if(iViewLength == 0)
        {
            if (isMandatory) {

                // A date-tagged view is made focusable in touch mode only so that requestFocus
                // works, and the setting is switched back right after.
                if (view.getTag() != null && view.getTag().toString().equals("date"))
                    view.setFocusableInTouchMode(true);

                // The label is the hint with asterisks removed, e.g. hint "Name*" gives "Name is
                // mandatory"; a view tagged message uses "Message" instead. A view with no hint
                // throws NullPointerException at getHint().toString().
                String label = view.getTag() != null && view.getTag().toString().equalsIgnoreCase("message") ? "Message" : view.getHint().toString().replaceAll("\\*", "");

                view.setError(label + " is mandatory");
                view.requestFocus();

                if (view.getTag() != null && view.getTag().toString().equals("date"))
                    view.setFocusableInTouchMode(false);
            }
        }
        else
        {
            // Length is checked before any format rule. E.g. with limit 10, "98765" reports
            // Invalid even in a mobile field.
            if (iViewLength < limit)
            {
                view.setError("Invalid " + view.getHint().toString().replaceAll("\\*", ""));
                view.requestFocus();
            }

            // SSn
            else if (view.getTag() != null && view.getTag().toString().equals("ssn") && !(view.getText().toString().matches("^\\d{3}-\\d{2}-\\d{4}$")))
            {
                if (view.getTag() != null && view.getTag().toString().equals("password"))
                    view.setError(view.getHint().toString().replaceAll("\\*", "") + " must be at least " + limit + " characters long");
                else
                    view.setError("Invalid " + view.getHint().toString().replaceAll("\\*", ""));
                view.requestFocus();
            }
            // MOBILE
            else if (view.getTag() != null && view.getTag().toString().equals("mobile") && !(view.getText().toString().matches("^(9|8|7){1}[0-9]{9}$")))
            {
                // A mobile number must be exactly ten digits starting with 9, 8 or 7. E.g.
                // 9876543210 passes, while 6876543210 and 98765 fail.
                view.setError("Invalid " + view.getHint().toString().replaceAll("\\*", ""));
                view.requestFocus();
            }
            // EMAIL
            else if (view.getTag() != null && view.getTag().toString().equals("email") && !view.getText().toString().matches("^[A-Za-z0-9+_.-]+@(.+)$"))
            {
                // The email rule only needs one or more letters, digits, +, _, . or - before an @,
                // followed by at least one more character.
                view.setError("Invalid " + view.getHint().toString().replaceAll("\\*", ""));
                view.requestFocus();
            }
            // OTHERS EDITEXT
            else if (view.getTag() != null && view.getTag().toString().equals("qty") && Integer.parseInt(view.getText().toString()) <= 0)
            {
                // qty-tagged text must parse to an integer above zero. Non-numeric text makes
                // parseInt throw NumberFormatException, which reaches the caller.
                view.setError("Invalid " + view.getHint().toString().replaceAll("\\*", ""));
                view.requestFocus();
            }
            // leading or trailing space
            else if (view.getText().toString().startsWith(" ") || view.getText().toString().endsWith(" ")) {
                view.setError(view.getHint().toString().replaceAll("\\*", "") + " value Can't Start or End With Space");
                view.requestFocus();
            }
        }

        if (view.getError() != null)
            isValid = false;

        return isValid;
    }

    /**
     * TextInputLayout variant. Errors go on the layout, and the tag comes from the inner EditText.
     * The label is the hint with Select, Enter and asterisks removed, e.g. "Enter Mobile No*"
     * gives "Mobile No". Checks run in order: mandatory, minimum length, then one combined format
     * check for mobile, qty, name and email.
     */
    public static boolean ChkVal(TextInputLayout inputEdit, int limit, boolean isMandatory) {

        String strEdit = inputEdit.getEditText().getText().toString();
        String Hint_val = inputEdit.getHint().toString();

        String Tag_val = "";
        String str_msg_name = Common.ChkNull(Hint_val,"").replaceAll("Select ", "").replaceAll("Enter ", "").replaceAll("\\*", "");

        if(inputEdit.getEditText().getTag() != null) {
            Tag_val = inputEdit.getEditText().getTag().toString();
        }

        boolean isValid = true;

        if (strEdit.length() > 0 && strEdit.startsWith(" ") || strEdit.endsWith(" ")) {
            strEdit = strEdit.trim();
            // The trimmed text is written back and used for every later check.
            inputEdit.getEditText().setText(strEdit);
        }

        int iViewLength = strEdit.length();

        if(iViewLength == 0)
        {
            if (isMandatory) {
                inputEdit.setErrorEnabled(true);
                inputEdit.setError(str_msg_name + " is mandatory");
                inputEdit.requestFocus();
            }
        }
        else
        {

            if (strEdit.length() < limit)
            {
                inputEdit.setErrorEnabled(true);
                String error ="Invalid ";
                // A password-tagged field gets a length message naming limit, e.g. limit 6 with
                // hint "Password*" gives "Password must be at least 6 characters long".
                if (Tag_val.equals("password"))
                {
                    error= str_msg_name + " must be at least " + limit + " characters long";
                }
                else
                {
                    error= "Invalid " +str_msg_name;
                }
                inputEdit.setError(error);
                inputEdit.requestFocus();
            }
            // MOBILE, QTY, NAME, EMAIL
            else if ((Tag_val.equals("mobile") && !(strEdit.matches("^(9|8|7){1}[0-9]{9}$"))) || (Tag_val.equals("qty") && Integer.parseInt(strEdit) <= 0) || ( Tag_val.equals("name") && !strEdit.matches("^[a-zA-Z ]+$")) || (Tag_val.equals("email") && !strEdit.matches("^[A-Za-z0-9+_.-]+@(.+)$")))
            {
                // A name may contain only letters and spaces. Mobile, qty and email follow the
                // same rules as the TextView variant.
                inputEdit.setErrorEnabled(true);
                String strErrorMessage = "Invalid " +str_msg_name ;

                inputEdit.setError(strErrorMessage);
                inputEdit.requestFocus();
            }

        }

        // As in the TextView variant, validity is read back from the layout's error rather than
        // from a local flag.
        if (inputEdit.getError() != null)
            isValid = false;

        return isValid;
    }

    /**
     * Validates an AutoCompleteTextView held in a TextInputLayout, and the inner EditText must be
     * one or the cast throws ClassCastException. A negative limit makes any text fail like an
     * empty field when mandatory. Otherwise the text is compared against the adapter's first item.
     */
    public static boolean ChkAutoComplete(TextInputLayout inputEdit, int limit, boolean isMandatory) {

        AutoCompleteTextView tEdit  = (AutoCompleteTextView) inputEdit.getEditText();
        String strEdit = inputEdit.getEditText().getText().toString();
        String str_msg_name = inputEdit.getHint().toString().replaceAll("Select ", "").replaceAll("Enter ", "").replaceAll("\\*", "");

        boolean isValid = false;

        if (strEdit.length() > 0 && strEdit.startsWith(" ") || strEdit.endsWith(" ")) {
            strEdit = strEdit.trim();
            inputEdit.getEditText().setText(strEdit);
        }

        int iViewLength = strEdit.length();

        if(iViewLength == 0 || limit<0 )
        {
            if (isMandatory) {
                inputEdit.setErrorEnabled(true);
                // E.g. with hint "Select City*", a mandatory empty field gives "Please Select
                // City", and non-empty text with limit -1 gives "Invalid City".
                String strMsg = strEdit.length() == 0 ?  "Please Select " : "Invalid ";
                inputEdit.setError(strMsg + str_msg_name);
                inputEdit.requestFocus();
            }
        }

        else
        {
            // The text is checked only when the adapter's first item contains ';', and then it
            // must equal the part after the first ';', e.g. item "12;Pune" accepts only "Pune".
            // The adapter must be set and non-empty for getItem(0) to succeed.
            if (tEdit.getAdapter().getItem(0).toString().contains(";") && !strEdit.equals(tEdit.getAdapter().getItem(0).toString().split(";")[1]))
            {
                inputEdit.setErrorEnabled(true);
                inputEdit.setError("Invalid " + str_msg_name);
                inputEdit.requestFocus();
            }

        }

        // isValid starts false and becomes true only when the layout has no error at the end.
        if (inputEdit.getError() == null)
            isValid = true;

        return isValid;
    }

    /**
     * Prefixes every entry with seprator, then cuts the first five characters. E.g. [a, b] becomes
     * "%!@#%a%!@#%b", then "a%!@#%b". An empty list gives "". toList reverses this.
     */
    public static String toString(ArrayList<String> list) {

        StringBuilder string = new StringBuilder();

        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                string.append(seprator).append(list.get(i));
            }
        }

        if (string.length() > 5)
            return string.substring(5);

        return string.toString();
    }

    /**
     * Splits on seprator, whose characters have no regex meaning, so split matches them literally.
     * Null or empty input gives an empty list. String.split drops trailing empty strings, e.g.
     * "a%!@#%" gives [a].
     */
    public static ArrayList<String> toList(String string)
    {
        ArrayList<String> list = new ArrayList<String>();
        if(string != null && !string.equals("")) {
            list.addAll(Arrays.asList(string.split(seprator)));
        }
        return list;
    }


    /**
     * Copies inputPath to newPath in 1024-byte chunks, creating or overwriting the target, and
     * returns the new File. Any exception, such as a missing source, is printed and null is
     * returned, so callers must check for null.
     */
    public static File copyFile(String inputPath, String newPath) {


        File outFile = new File(newPath);

        try (InputStream input = new FileInputStream(inputPath);
             OutputStream out = new FileOutputStream(outFile)) {
            byte[] fileBytes = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(fileBytes)) != -1) {
                out.write(fileBytes, 0, bytesRead);
            }
            input.close();
            out.flush();
            out.close();

            return outFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Deletes a stored attachment by rebuilding its local path from uid and the file name. Empty
     * or "null" paths are ignored, and a null path throws NullPointerException.
     */
    public static void deleteAttachment(Context mContext, String attachmentPath, String uid) {

        if ((!attachmentPath.equals("")) && (!attachmentPath.equals("null"))) {
            String path;
            // Only the last path segment is kept, e.g. "a/b/img_7.jpg" becomes "img_7.jpg".
            if (attachmentPath.contains("/")) {
                String[] arr = attachmentPath.split("/");
                attachmentPath = arr[arr.length - 1];
            }
            String folderName = "";


            if(!attachmentPath.equalsIgnoreCase(""))
            {
                // The prefix picks the folder, app name plus Audio, Video, Images, Documents or
                // Contact; e.g. img_7.jpg goes to the app name + Images folder. An unknown prefix
                // leaves the app name alone as the folder.
                folderName = mContext.getResources().getString(R.string.app_name) + (attachmentPath.startsWith("aud_")
                        ? "Audio"
                        : (attachmentPath.startsWith("vid_") ? "Video"
                        : (attachmentPath.startsWith("img_") ? "Images" :
                        (attachmentPath.startsWith("doc_") ? "Documents" : (attachmentPath.startsWith("con_") ? "Contact" : "")))));

            }

             path = rootPath + File.separator + uid + File.separator + folderName + File.separator + attachmentPath;

            // On Android 11 and above, the path built just above is replaced by one under the
            // app-specific root.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                 path = newrootPath + File.separator + uid + File.separator + folderName + File.separator + attachmentPath;
            }

            // delete pic from rootPath+uid
            File sourcefile = new File(path);
            if (sourcefile.exists()) {
                // The boolean that delete returns is ignored.
                sourcefile.delete();
            }
        }
    }


    /**
     * Starts a download for name, passing its last path segment as the local file name and the
     * full name as the task argument.
     */
    @SuppressLint("StaticFieldLeak")
    public static void saveAttachment(Context mContext,String uid, String name, ImageView icon) {
        DownloadDocTask downloadDocTask = new DownloadDocTask(mContext,uid, name.split("/")[name.split("/").length - 1], icon);
        // SERIAL_EXECUTOR runs this task one at a time with the other AsyncTasks queued on that
        // executor.
        downloadDocTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, name);
    }


    /**
     * Decodes the file at uri, scales it to 40% per side (1000x800 becomes 400x320), inserts it
     * into MediaStore Images with title mPolice, and returns the new content Uri. If the file
     * cannot be decoded, decodeFile returns null and getWidth throws.
     */
    public static Uri getImageUri(Context inContext, String uri) {
        Bitmap inImage = BitmapFactory.decodeFile(uri);
        int width = inImage.getWidth();
        int height = inImage.getHeight();
        inImage = Bitmap.createScaledBitmap(inImage, (int) (width * 0.4), (int) (height * 0.4), true);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "mPolice", null);
        return Uri.parse(path);
    }

    /**
     * Inserts the bitmap unscaled, with the same title.
     */
    public static Uri getImageUri(Context inContext, Bitmap image) {
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), image, "mPolice", null);
        return Uri.parse(path);
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column of the first row.
     * The query must return a row with that column. The cursor is closed in finally, even when an
     * exception escapes.
     */
    public static File getFileFromURI(Context context, Uri inUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(inUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return new File(cursor.getString(column_index));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Reads the whole file into one array sized by its length and returns it as Base64 with the
     * DEFAULT flag, which adds line breaks. A null file or an IOException yields "". A length
     * above Integer.MAX_VALUE does not survive the int cast.
     */
    public static String generateByteArrayString(File mediaFile)
    {
        if(mediaFile == null)
            return "";

        try {

            byte fileByteArray[] = new byte[(int) mediaFile.length()];

            try (BufferedInputStream buf = new BufferedInputStream(new FileInputStream(mediaFile))) {
                buf.read(fileByteArray, 0, fileByteArray.length);
            }

            return Base64.encodeToString(fileByteArray, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Posts params as form fields to URL through the application's Volley queue. A non-cancelable
     * progress dialog shows while the activity is not finishing. tag is passed through so the
     * receiver can tell calls apart. myActivity must be non-null, because the dialog is built from
     * it.
     */
    public static void callWebService(final MyActivity myActivity,
                                      final MyFragment myFragment,
                                      final HashMap params,
                                      String URL,
                                      final String tag)
    {
        try
        {
            final ProgressDialog prgDialog = new ProgressDialog(myActivity);

            if(!myActivity.isFinishing())
            {
                prgDialog.setMessage( myActivity.getString(R.string.please_wait));
                prgDialog.setIndeterminate(true);
                prgDialog.setCancelable(false);
                prgDialog.setIndeterminateDrawable(myActivity.getResources().getDrawable(R.drawable.circular_progress_dialog,myActivity.getTheme()));
                prgDialog.show();
            }

            StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            try
                            {
                                // Do Success Part
                                if (prgDialog != null) {
                                    if (prgDialog.isShowing())
                                        prgDialog.dismiss();
                                }

                                // A given fragment takes precedence, so the activity gets the
                                // response only when myFragment is null and the activity is not
                                // finishing.
                                if(myFragment != null)
                                    myFragment.onSuccess(response, tag);
                                else {
                                    if (myActivity != null && !myActivity.isFinishing())
                                        myActivity.onSuccess(response, tag);
                                }
                            }
                            catch (Exception e)
                            {

                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            try
                            {
                                if (prgDialog != null) {
                                    if (!myActivity.isFinishing()) {
                                        if (prgDialog.isShowing())
                                            prgDialog.dismiss();
                                    }
                                }

                                // HTTP 404 and 500 each get their own toast. Any other failure,
                                // including one with no network response, gets the generic
                                // unknown-error toast.
                                if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_NOT_FOUND && !myActivity.isDestroyed())
                                    Toast.makeText(myActivity, R.string.requested_resource_not_found, Toast.LENGTH_LONG).show();
                                else if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR)
                                    Toast.makeText(myActivity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(myActivity, R.string.unknown_error_null_return, Toast.LENGTH_LONG).show();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

            ) {
                @Override
                protected Map<String, String> getParams()
                {
                    // The raw HashMap becomes the form body, so its keys and values must be
                    // Strings.
                    return params;
                }
            };

            // The request runs asynchronously, so this method returns before either listener
            // fires.
            ApplicationData.getInstance().addToRequestQueue(postRequest);

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    // Posts a chat request and handles its response
    public static void callWebService(final Context ca, final SharedPreferences sharedPreferences, final String share_user_id, final String chattoUid, final String chatMessageToSend, final ArrayList<String> chatMessageList, final int selectedMsgPosition, final String single_msg, final HashMap params, String URL, final String tag)
    {
        // Chat variant with no progress dialog. On either outcome it first removes single_msg from
        // wscall for SendChat and GetChatStatus. A response then goes to the private onSuccess
        // with every chat argument, while an error only shows a toast when isActiveChat is true.
        try
        {
            StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            try
                            {
                                // The removal happens before onSuccess, so wscall is updated even
                                // if parsing the response later throws.
                                if (tag.equalsIgnoreCase("SendChat") || tag.equalsIgnoreCase("GetChatStatus"))
                                    wscall.remove(single_msg);

                                // Do Success Part
                                onSuccess(ca,sharedPreferences,share_user_id,chattoUid,chatMessageToSend,chatMessageList,selectedMsgPosition,single_msg,response, tag);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            try
                            {
                                if (tag.equalsIgnoreCase("SendChat") || tag.equalsIgnoreCase("GetChatStatus"))
                                    wscall.remove(single_msg);

                                if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_NOT_FOUND && isActiveChat)
                                    Toast.makeText(ca, R.string.requested_resource_not_found, Toast.LENGTH_LONG).show();
                                else if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR && isActiveChat)
                                    Toast.makeText(ca, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                else if(isActiveChat)
                                    Toast.makeText(ca, R.string.unknown_error_null_return, Toast.LENGTH_LONG).show();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

            ) {
                @Override
                protected Map<String, String> getParams()
                {
                    return params;
                }
            };

            ApplicationData.getInstance().addToRequestQueue(postRequest);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Applies a chat response to local state, chosen by tag. A conversation's chats are stored
     * under share_user_id + chattoUid + "chats" as a seprator list of str_divider entries.
     * selectedMsgPosition must point to the same entry in that stored list and in chatMessageList,
     * because both are overwritten there. Each branch prints its exceptions and drops any update
     * still pending.
     */
    private static void onSuccess(Context ca,SharedPreferences sharedPreferences,String share_user_id,String chattoUid,String chatMessageToSend,ArrayList<String> chatMessageList,int selectedMsgPosition,String chat_str, String response, String tag)
    {

        if (tag.equals("SendChat"))
        {
            try {

                if (response != null && response.length() > 0) {

                    JSONObject jsonObject = new JSONObject(response);

                    // A message reading "[]" gets the not-registered toast, and result 0 shows the
                    // server's message. Both toasts need a non-null context and isActiveChat true.
                    if(ca!=null && isActiveChat && jsonObject.getString("message").equalsIgnoreCase("[]"))
                    {
                        Toast.makeText(ca,R.string.user_not_registered_for_messaging,Toast.LENGTH_SHORT).show();
                    }
                    else if(ca!=null && isActiveChat && jsonObject.getInt("result") == 0)
                    {
                        Toast.makeText(ca, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                    // Only a positive result commits the send. message is then read as an object
                    // with chat_id, msg and attachment.
                    if (jsonObject != null && jsonObject.getInt("result") > 0) {

                        String chat_str_tmp = "";
                        JSONObject data = jsonObject.getJSONObject("message");

                        ArrayList<String> chat_messages = new ArrayList<String>();

                        if(!sharedPreferences.getString(share_user_id+chattoUid+"chats","").equals(""))
                            chat_messages = toList(sharedPreferences.getString(share_user_id+chattoUid+"chats",""));

                        // The new entry holds "true", chat_id, msg with each \' turned into ',
                        // attachment, field 4 copied from the original entry, and a final "0".
                        // Missing values become the text "null". E.g. chat_id "9", msg "it\'s",
                        // original field 4 X gives true%;%9%;%it's%;%null%;%X%;%0.
                        chat_str_tmp = "true" + str_divider + ChkNull(data, "chat_id", "null") + str_divider +
                                ChkNull(data, "msg", "null").replaceAll("\\\\'", "'")+ str_divider +
                                ChkNull(data, "attachment", "null")+str_divider +
                                chat_str.split(str_divider)[4]+str_divider+"0";

                        // update varialble in chatmessage list and above sharedpreference string
                        chat_messages.set(selectedMsgPosition, chat_str_tmp);

                        // chatMessageList is changed in place, so the screen that holds it shows
                        // the new entry once its adapter is notified.
                        chatMessageList.set(selectedMsgPosition, chat_str_tmp);

                        sharedPreferences.edit().putString(share_user_id+chattoUid+"chats", Common.toString(chat_messages)).apply();

                        // The offline key must match exactly, chattoUid + "~" + the original
                        // entry. After removal, the whole offline list is rewritten under
                        // share_user_id + "offline".
                        if(offline.contains(chattoUid+"~"+chat_str)) {
                            offline.remove(chattoUid + "~" + chat_str);
                            sharedPreferences.edit().putString(share_user_id + "offline", Common.toString(offline)).apply();
                        }

                        // The class must match exactly, so a subclass of ActivityChat takes the
                        // broadcast branch instead.
                        if(ca.getClass() == ActivityChat.class)
                        {
                            ActivityChat activityChat = (ActivityChat)ca;

                            if(activityChat.list_chat != null && activityChat.list_chat.getAdapter() !=null)
                            {
                                BaseAdapter baseAdapter = (BaseAdapter)activityChat.list_chat.getAdapter();
                                baseAdapter.notifyDataSetChanged();
                            }
                        }
                        else
                        {
                            // Other contexts only send a local update-chat broadcast, and only
                            // while isActiveChat is set and senduid equals this recipient.
                            if(isActiveChat && senduid.equals(chattoUid))
                                LocalBroadcastManager.getInstance(ca).sendBroadcast(new Intent("update-chat"));
                        }

                    }

                }

            }catch (Exception e)
            {
               e.printStackTrace();
            }
        }
        else if (tag.equals("UpdateChatStatus"))
        {
            try {

                if (response != null && response.length() > 0) {

                    JSONObject jsonObject = new JSONObject(response);

                    // Any non-zero result counts as success here, negatives included, whereas
                    // SendChat needs a positive one.
                    if (jsonObject != null && jsonObject.getInt("result") != 0) {
                        ArrayList<String> chat_users = new ArrayList<String>();

                        if (!sharedPreferences.getString(share_user_id + "chat_users", "").equals(""))
                            chat_users = toList(sharedPreferences.getString(share_user_id + "chat_users", ""));

                        String chat_message = "";
                        int pos = -1;
                        for (int i = 0; i < chat_users.size(); i++) {
                            // The first entry whose first field equals chattoUid, ignoring case,
                            // is the one used.
                            if (chat_users.get(i).split(str_divider)[0].equalsIgnoreCase(chattoUid)) {
                                pos = i;
                                // chatMessageToSend is joined directly to field 5 with no divider
                                // between them, followed by fields 6 and 7 and a final "0".
                                // UpdateMsgCount sums the last field of each chat_users entry, so
                                // this sets this user's count to zero. An entry with fewer than
                                // eight fields throws here and the branch stops.
                                chat_message = chatMessageToSend + chat_users.get(i).split(str_divider)[5] + str_divider + chat_users.get(i).split(str_divider)[6]+ str_divider + chat_users.get(i).toString().split(str_divider)[7]+str_divider+"0";

                                break;
                            }
                        }

                        // With no match, pos stays -1 and the list is saved back unchanged.
                        if (pos >= 0 && chat_users.size() > 0)
                            chat_users.set(pos, chat_message);

                        sharedPreferences.edit().putString(share_user_id + "chat_users", Common.toString(chat_users)).apply(); // save in main chatuser list
                    }
                    else {
                        // On failure, the server message is shown without checking isActiveChat or
                        // ca.
                        Toast.makeText(ca, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
        }
        else if (tag.equals("GetChatStatus"))
        {
            try {

                if (response != null && response.length() > 0) {

                      JSONObject json = new JSONObject(response);

                      // Both success and status must equal 1; otherwise nothing changes.
                      if (json != null && json.getInt("success") == 1 && json.getInt("status") == 1) {

                          String chat_str_tmp = "";

                          ArrayList<String> chat_messages = new ArrayList<String>();

                          if (!sharedPreferences.getString(share_user_id + chattoUid + "chats", "").equals(""))
                              chat_messages = toList(sharedPreferences.getString(share_user_id + chattoUid + "chats", ""));

                          // Fields 1 to 4 are copied from the original entry; the first field
                          // becomes "true" and the last becomes "1".
                          chat_str_tmp = "true" + str_divider + chat_str.split(str_divider)[1] + str_divider +
                                        chat_str.split(str_divider)[2] + str_divider +
                                        chat_str.split(str_divider)[3] + str_divider +
                                        chat_str.split(str_divider)[4] + str_divider +
                                        "1";

                          // update varialble in chatmessage list and above sharedpreference string
                          chat_messages.set(selectedMsgPosition, chat_str_tmp);
                          chatMessageList.set(selectedMsgPosition, chat_str_tmp);

                          sharedPreferences.edit().putString(share_user_id + chattoUid + "chats", Common.toString(chat_messages)).apply();

                          // Unlike SendChat, no broadcast is sent for other contexts.
                          if (ca.getClass() == ActivityChat.class) {
                              ActivityChat activityChat = (ActivityChat) ca;

                              if (activityChat.list_chat != null && activityChat.list_chat.getAdapter() != null) {
                                  BaseAdapter baseAdapter = (BaseAdapter) activityChat.list_chat.getAdapter();
                                  baseAdapter.notifyDataSetChanged();
                              }
                          }

                      }

                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }



    }

    //Setup Actionbar Global method
    public static void setActionBar(final AppCompatActivity aca, String strTitle) {

        // Inflates view_cust_actionbar, shows the title, hides the menu, leaves the function icon
        // invisible and the back arrow visible. It then applies per-activity changes, wires the
        // clicks and installs the view as the bar's only content. Every exception is swallowed,
        // e.g. an activity with no support action bar is left unchanged.
        try {
            LayoutInflater inflator = aca.getLayoutInflater();

            @SuppressLint("InflateParams") final View customView = inflator.inflate(R.layout.view_cust_actionbar, null);
            final TextViewVerdana txtCUstTitle = customView.findViewById(R.id.txt_cust_action_title);
            final EditText editCustSearch = customView.findViewById(R.id.edit_cust_action_search);

            ImageView imgMenu = customView.findViewById(R.id.img_cust_action_menu);
            final ImageView imgBack = customView.findViewById(R.id.img_cust_action_back);
            final CircleImageView imgProfile = customView.findViewById(R.id.img_cust_action_profile_img);
            final ImageView imgFunction = customView.findViewById(R.id.img_cust_action_1);

            txtCUstTitle.setVisibility(View.VISIBLE);
            txtCUstTitle.setText(strTitle);
            imgMenu.setVisibility(View.GONE);
            imgFunction.setVisibility(View.INVISIBLE);
            imgBack.setVisibility(View.VISIBLE);


            // Class checks are exact. ActivityMultiForward and ActivityChatList get a search icon
            // unless the title is "Search & Add Contacts", compared ignoring case.
            if ((aca.getClass() == ActivityMultiForward.class || aca.getClass() == ActivityChatList.class) && !strTitle.equalsIgnoreCase("Search & Add Contacts")) {
                imgFunction.setVisibility(View.VISIBLE);
                imgFunction.setImageResource(R.drawable.search_white);
                imgFunction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Search mode turns the bar white, hides the title, shows and focuses the
                        // search field, and swaps to a black back arrow that fits the white
                        // background.
                        customView.setBackgroundResource(R.color.white);
                        txtCUstTitle.setVisibility(View.GONE);
                        imgFunction.setVisibility(View.INVISIBLE);
                        imgBack.setVisibility(View.VISIBLE);
                        editCustSearch.setVisibility(View.VISIBLE);
                        editCustSearch.requestFocus();
                        imgBack.setImageResource(R.drawable.back_arrow_black);
                    }
                });
            }

            // Login has no back arrow. Chat shows the profile image, pads the title, and sets an
            // attach icon that stays invisible.
            if (aca.getClass() == ActivityLogin.class) {
                imgBack.setVisibility(View.INVISIBLE);
            } else if (aca.getClass() == ActivityChat.class) {

                imgFunction.setVisibility(View.INVISIBLE);
                imgBack.setVisibility(View.VISIBLE);
                imgProfile.setVisibility(View.VISIBLE);
                txtCUstTitle.setGravity(Gravity.CENTER_VERTICAL);
                txtCUstTitle.setPadding(aca.getResources().getDimensionPixelSize(R.dimen.five), 0, 0, 0);

                imgFunction.setImageResource(R.drawable.attach_white);
            }

            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back first leaves search mode if it is open: it restores the primary
                    // background, title, function icon and white back arrow, clears the query and
                    // hides the keyboard. Only when search is closed does it call onBackPressed.
                    if (editCustSearch.getVisibility() == View.VISIBLE) {
                        customView.setBackgroundResource(R.color.colorPrimary);
                        txtCUstTitle.setVisibility(View.VISIBLE);
                        imgFunction.setVisibility(View.VISIBLE);
                        imgBack.setImageResource(R.drawable.back_angle_white);
                        imgBack.setVisibility(View.VISIBLE);
                        editCustSearch.setVisibility(View.GONE);
                        editCustSearch.setText("");
                        InputMethodManager imm = (InputMethodManager) aca.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } else {
                        aca.onBackPressed();
                    }
                }
            });

            aca.getSupportActionBar().show();
            // Title, home and up are turned off so that only the custom view shows, stretched to
            // MATCH_PARENT.
            aca.getSupportActionBar().setDisplayShowTitleEnabled(false);
            aca.getSupportActionBar().setDisplayShowHomeEnabled(false);
            aca.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            aca.getSupportActionBar().setHomeButtonEnabled(false);
            aca.getSupportActionBar().setDisplayShowCustomEnabled(true);
            aca.getSupportActionBar().setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));

            Toolbar parent = (Toolbar) customView.getParent();//first get parent toolbar of current action bar
            parent.setPadding(0, 0, 0, 0);//set padding of the parent to 0 (it contains some margin offset)
            parent.setContentInsetsAbsolute(0, 0);//important - force content inset to 0

        }
        catch (Exception ignored)
        {

        }
    }

}
