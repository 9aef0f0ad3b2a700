/*
 * Runs a single conversation between the signed-in user and one peer, and keeps every message as a
 * divider-separated string in SharedPreferences. onCreate reads the peer header from the "vals"
 * extra, loads the stored conversation and wires the send button and the multi-select delete,
 * forward and clear actions. Each outgoing message, whether text or attachment, passes through
 * setSendChatList. That method appends to the conversation, queues the record in the shared
 * offline list and rewrites the peer's row in the chat-users summary list. Attachments come from
 * pickers launched by showMenu or after a permission grant, and return through onActivityResult,
 * which copies or converts the file into an attachments folder before sending it. onResume
 * registers a local "update-chat" receiver and reloads the list, and onPause unregisters it, so
 * refreshes only arrive while the screen is in the foreground.
 */
package com.valmevan.mPolice.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.ChatAdapter;
import com.valmevan.mPolice.location_utils.FareLocationActivity;
import com.valmevan.mPolice.models.MapModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.Common;
import com.valmevan.mPolice.util.TextViewVerdana;
import com.valmevan.mPolice.util.video_compress.VideoCompressor;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Message records are split on Common.str_divider into six fields: a "true" flag, an id ("0" when
 * sent from here), the text, the attachment path or "null", a yyyy-MM-dd HH:mm:ss time and "-1".
 * Delete, clear and forward read field 3 to find attachments and field 2 for the text.
 */
public class ActivityChat extends MyActivity {
    /**
     * In-memory copy of the conversation, in display order; every change is written back under the
     * key uid + senduid + "chats" and handed to a fresh ChatAdapter.
     */
    private ArrayList<String> chats = new ArrayList<String>();
    /**
     * True between onCreateActionMode and onDestroyActionMode, so it tracks whether the list is in
     * multi-select mode.
     */
    public boolean ismultimode = false;
    public SharedPreferences pref;
    private EditText message;
    /**
     * senduid is the peer id with its "U_" prefix removed, and uid is the signed-in user id read
     * from the "info" preferences; both feed every preference key used here.
     */
    public String senduid, uid;
    public ListView list_chat;
    /**
     * Row to scroll to on the next refreshChatList; -1 means scroll to the last row, and the value
     * is reset to -1 once it is used.
     */
    public int sel_att_pos = -1;
    /**
     * update_key names the summary list of chats (uid + "chat_users"), and vals keeps the raw,
     * unsplit "vals" extra that the header fields are read from.
     */
    private String update_key, picturePath, vals;
    /**
     * Permission request codes, kept apart from the picker request codes 1, 3, 4, 7, 8 and 9 that
     * onActivityResult switches on; each code decides which picker onRequestPermissionsResult
     * opens after a grant.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 150, REQUEST_DOC = 2222, AUDIO_PERMISSION_REQUEST_CODE = 450, CONTACT_PERMISSION_REQUEST_CODE = 650, LOCATION_PERMISSION_REQUEST_CODE = 550, GALLERY_PERMISSION_REQUEST_CODE = 250, DOCUMENT_PERMISSION_REQUEST_CODE = 350;
    private static final int CAMERA_CAPTURE = 103;
    public static final int ATTACH_PERMISSION_REQUEST_CODE = 750;
    /**
     * Peer header written as the first five fields of every summary row, each followed by the
     * divider, so the summary record can be extended by plain concatenation.
     */
    public String valsUserDetails = "";
    /**
     * Directory that holds the camera's temp.png; the camera intent and the request code 3 result
     * must both resolve the same file under this path.
     */
    String strPath;
    private File filepath, vcfFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays while the
        // conversation is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_chat);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Above Android Q the camera temp file moves to the app-specific external files directory
        // instead of the shared storage root.
        strPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            strPath = ApplicationData.mMainContext.getExternalFilesDir("").getAbsolutePath();
        }
        // Every key read below is scoped by uid, so two accounts on one device keep separate
        // conversations and summaries.
        pref = getSharedPreferences("info", MODE_PRIVATE);
        uid = pref.getString("user_id", "");

        // The "vals" extra must be present and hold at least five divider-separated fields; the
        // splits below index up to field 4 and would throw on fewer.
        senduid = Common.ChkNull(getIntent().getExtras().getString("vals"), "");
        vals = senduid;
        // Only field 0 is cut down to the bare peer id, and it is also published in
        // Common.senduid. For example, a field 0 of "U_42" gives senduid "42".
        Common.senduid = senduid = senduid.split(Common.str_divider)[0].replace("U_", "");
        // Rebuilds the header with the bare id; with d as the divider, "U_42dNamedpicdxdy" becomes
        // "42dNamedpicdxdy" followed by one more d.
        valsUserDetails = (senduid + Common.str_divider + vals.split(Common.str_divider)[1] + Common.str_divider + vals.split(Common.str_divider)[2] + Common.str_divider + vals.split(Common.str_divider)[3] + Common.str_divider + vals.split(Common.str_divider)[4] + Common.str_divider);
        // Key of the list with one summary row per peer; a row is matched to this peer by its
        // field 0 being equal to senduid.
        update_key = uid + "chat_users";
        // Set here and in onStart, and cleared in onPause and onBackPressed, so the flag is true
        // only while this screen is open.
        Common.isActiveChat = true;

        // Field 1 of the extra is the peer's display name, used both as the title and in the
        // custom action bar.
        setTitle(vals.split(Common.str_divider)[1]);
        Common.setActionBar(this, vals.split(Common.str_divider)[1]);

        CircleImageView actionBar_img = getSupportActionBar().getCustomView().findViewById(R.id.img_cust_action_profile_img);
        // A gray placeholder is shown only when the extra carries "null" for the picture and
        // nothing is cached yet under senduid + "profile_picture".
        if (vals.split(Common.str_divider)[2].equalsIgnoreCase("null") && pref.getString(senduid + "profile_picture", "").equals("")) {
            actionBar_img.setImageResource(R.drawable.profile_icon_gray);
        } else if (!vals.split(Common.str_divider)[2].equalsIgnoreCase("null") || !pref.getString(senduid + "profile_picture", "").equals("")) {
            // The picture from the extra is cached only when no cached value exists, so an earlier
            // cached picture wins over a newer one in the extra.
            if (!vals.split(Common.str_divider)[2].equalsIgnoreCase("null") && pref.getString(senduid + "profile_picture", "").equals("")) {
                pref.edit().putString(senduid + "profile_picture", vals.split(Common.str_divider)[2]).apply();
            }
            Glide.with(ActivityChat.this).load(pref.getString(senduid + "profile_picture", "")).into(actionBar_img);
        }

        // An empty stored string leaves chats as the empty list it was created with.
        if (!pref.getString(uid + senduid + "chats", "").equals("")) {
            chats = Common.toList(pref.getString(uid + senduid + "chats", ""));
        }
        list_chat = findViewById(R.id.list_chat);
        message = findViewById(R.id.edit_chat_message);
        ImageView img_send = findViewById(R.id.img_chat_send);

        list_chat.setAdapter(new ChatAdapter(ActivityChat.this, chats));
        // Selecting the last index scrolls the list to the newest message at the bottom.
        list_chat.setSelection(list_chat.getAdapter().getCount() - 1);

        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clears any validation error from a failed send as soon as the text is edited.
                message.setError(null);
            }
        });

        // The listener only has an effect once the choice mode is CHOICE_MODE_MULTIPLE_MODAL,
        // which refreshChatList sets; a long press then opens this action mode.
        list_chat.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int i, long id, boolean checked) {
                // Counts checked rows across the whole list, so the title shows the running total,
                // for example "3 Selected".
                final int checkedCount = list_chat.getCheckedItemCount();
                mode.setTitle(checkedCount + " Selected");
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                ismultimode = true;
                // Item ids 100, 101 and 102 are the cases handled in onActionItemClicked; Clear
                // All always sits in the overflow menu.
                menu.add(1, 100, 100, "Delete").setIcon(R.drawable.delete_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menu.add(1, 101, 101, "Forward").setIcon(R.drawable.fwd_arrow_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                menu.add(1, 102, 102, "Clear All").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                ismultimode = true;
                // Returns false because nothing in the menu changes after it is created.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case 100:
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityChat.this);
                        dialog.setTitle("Delete Selected");
                        // The array can also hold positions that were unchecked again, stored with
                        // a false value, so each entry's value is checked before its key is used.
                        final SparseBooleanArray selected = list_chat.getCheckedItemPositions();

                        boolean hasMedia = false;
                        for (int i = 0; i < selected.size(); i++) {
                            // Field 3 is the attachment path, so any selected record whose field 3
                            // is not "null" counts as media.
                            if (selected.valueAt(i) && !chats.get(selected.keyAt(i)).toString().split(Common.str_divider)[3].equalsIgnoreCase("null")) {
                                hasMedia = true;
                                break;
                            }
                        }
                        final View view = getLayoutInflater().inflate(R.layout.view_alert_del, null);
                        TextViewVerdana txt_alert_msg = view.findViewById(R.id.txt_alert_msg);
                        final CheckBox alert_media = view.findViewById(R.id.cb_alert_media);
                        txt_alert_msg.setText(R.string.do_you_really_want_to_delete_selected_message);
                        // The divider line and the "also delete media" checkbox appear only when
                        // at least one selected message has an attachment.
                        view.findViewById(R.id.alert_line).setVisibility(hasMedia ? View.VISIBLE : View.GONE);
                        alert_media.setVisibility(hasMedia ? View.VISIBLE : View.GONE);

                        dialog.setView(view);
                        dialog.setCancelable(false);
                        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Walks the checked positions from the highest to the lowest so
                                // that removing one row does not shift the indices still to be
                                // removed; with rows 2 and 5 checked, row 5 goes first and row 2
                                // stays valid.
                                for (int a = selected.size() - 1; a >= 0; a--) {
                                    if (selected.valueAt(a)) {
                                        if (alert_media.isChecked()) {
                                            // Files are deleted only when the box is ticked;
                                            // otherwise only the record is removed and the
                                            // attachment file stays on disk.
                                            Common.deleteAttachment(ActivityChat.this, chats.get(selected.keyAt(a)).split(Common.str_divider)[3], uid);
                                        }
                                        // Keeps the removed record so its offline-queue entry,
                                        // stored as senduid + "~" + record, can be found and
                                        // dropped as well.
                                        String removed = chats.remove(selected.keyAt(a));
                                        if (Common.offline.contains(senduid + "~" + removed)) {
                                            Common.offline.remove(senduid + "~" + removed);
                                            pref.edit().putString(uid + "offline", Common.toString(Common.offline)).apply();
                                        }
                                    }
                                }
                                // The shortened conversation is saved once, after all removals,
                                // and the adapter is rebuilt from it.
                                pref.edit().putString(uid + senduid + "chats", Common.toString(chats)).apply();
                                list_chat.setAdapter(new ChatAdapter(ActivityChat.this, chats));
                                list_chat.setSelection(list_chat.getAdapter().getCount() - 1);

                                // With no messages left, a placeholder record laid out as a
                                // message stands in for the last one so the split below still
                                // finds fields 1, 2 and 4.
                                String val = chats.size() > 0 ? chats.get(chats.size() - 1).toString() : "null" + Common.str_divider + "null" + Common.str_divider + "null" + Common.str_divider + "null" + Common.str_divider + "0000-00-00 00:00:00" + Common.str_divider + "0";
                                // The summary row is the peer header plus the chat id, text and
                                // time (fields 1, 2 and 4) of the last remaining message, with a
                                // trailing "0" count.
                                val = valsUserDetails + val.toString().split(Common.str_divider)[1] + Common.str_divider + val.split(Common.str_divider)[2] + Common.str_divider + val.toString().split(Common.str_divider)[4] + Common.str_divider + "0";
                                // Finds this peer's summary row by comparing field 0 with senduid;
                                // if no row exists nothing is added, unlike setSendChatList, which
                                // appends one.
                                int index = -1;
                                ArrayList<String> list = new ArrayList<>();
                                if (!pref.getString(update_key, "").equals("")) {
                                    list = Common.toList(pref.getString(update_key, ""));
                                }
                                for (int a = 0; a < list.size(); a++) {
                                    if (list.get(a).split(Common.str_divider)[0].equalsIgnoreCase(senduid)) {
                                        index = a;
                                        break;
                                    }
                                }
                                if (index >= 0 && list.size() > 0) {
                                    list.set(index, val);
                                }
                                pref.edit().putString(update_key, Common.toString(list)).apply();
                                // Finishing the mode runs onDestroyActionMode, which sets
                                // ismultimode back to false.
                                mode.finish();
                                Toast.makeText(ActivityChat.this, R.string.messages_are_deleted, Toast.LENGTH_SHORT).show();
                            }
                        });
                        dialog.create().show();
                        break;
                    case 101:
                        SparseBooleanArray sel = list_chat.getCheckedItemPositions();
                        ArrayList<String> selected_msgs = new ArrayList<>();
                        for (int a = 0; a < sel.size(); a++) {
                            if (sel.valueAt(a)) {
                                // Forwards only the text and the attachment path (fields 2 and 3)
                                // of each checked message, joined by the divider.
                                selected_msgs.add(chats.get(sel.keyAt(a)).split(Common.str_divider)[2] + Common.str_divider + chats.get(sel.keyAt(a)).split(Common.str_divider)[3]);
                            }
                        }
                        // The chosen messages travel to ActivityMultiForward as one string made by
                        // Common.toString.
                        Intent intent = new Intent(ActivityChat.this, ActivityMultiForward.class);
                        intent.putExtra("fwd_msg", Common.toString(selected_msgs));
                        startActivity(intent);
                        break;
                    case 102:
                        dialog = new AlertDialog.Builder(ActivityChat.this);
                        dialog.setTitle(R.string.clear_all);
                        hasMedia = false;
                        // Clear All looks at every message, not only the checked ones, when it
                        // decides whether to offer media deletion.
                        for (int i = 0; i < chats.size(); i++) {
                            if (!chats.get(i).split(Common.str_divider)[3].equalsIgnoreCase("null")) {
                                hasMedia = true;
                                break;
                            }
                        }
                        final View view1 = getLayoutInflater().inflate(R.layout.view_alert_del, null);
                        TextViewVerdana txt_clear_msg = view1.findViewById(R.id.txt_alert_msg);
                        final CheckBox alertMedia_clear = view1.findViewById(R.id.cb_alert_media);
                        txt_clear_msg.setText(R.string.do_you_really_want_to_clear_all_message_from_this_conversation);
                        view1.findViewById(R.id.alert_line).setVisibility(hasMedia ? View.VISIBLE : View.GONE);
                        alertMedia_clear.setVisibility(hasMedia ? View.VISIBLE : View.GONE);
                        dialog.setView(view1);
                        dialog.setCancelable(false);
                        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.setPositiveButton(R.string.clear_all, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Handles attachments and the offline queue for every record while
                                // the list is still full; the list is emptied only after the loop.
                                for (int a = 0; a < chats.size(); a++) {
                                    if (alertMedia_clear.isChecked()) {
                                        Common.deleteAttachment(ActivityChat.this, chats.get(a).toString().split(Common.str_divider)[3], uid);
                                    }
                                    if (Common.offline.contains(senduid + "~" + chats.get(a).toString())) {
                                        Common.offline.remove(senduid + "~" + chats.get(a).toString());
                                        pref.edit().putString(uid + "offline", Common.toString(Common.offline)).apply();
                                    }
                                }
                                chats.clear();
                                pref.edit().putString(uid + senduid + "chats", Common.toString(chats)).apply();
                                list_chat.setAdapter(new ChatAdapter(ActivityChat.this, chats));
                                list_chat.setSelection(list_chat.getAdapter().getCount() - 1);

                                // With no messages left, the summary row keeps the peer header
                                // with "null" id and text, a zero time and a "0" count.
                                String val = valsUserDetails + "null" + Common.str_divider + "null" + Common.str_divider + "0000-00-00 00:00:00" + Common.str_divider + "0";
                                int index = -1;
                                ArrayList<String> list = new ArrayList<>();
                                if (!pref.getString(update_key, "").equals("")) {
                                    list = Common.toList(pref.getString(update_key, ""));
                                }
                                for (int a = 0; a < list.size(); a++) {
                                    if (list.get(a).toString().split(Common.str_divider)[0].equalsIgnoreCase(senduid)) {
                                        index = a;
                                        break;
                                    }
                                }
                                if (index >= 0 && list.size() > 0) {
                                    list.set(index, val);
                                }
                                pref.edit().putString(update_key, Common.toString(list)).apply();
                                mode.finish();
                                Toast.makeText(ActivityChat.this, R.string.all_message_from_this_conversation_are_cleared, Toast.LENGTH_SHORT).show();
                            }
                        });
                        dialog.create().show();
                        break;
                    // Unknown item ids are reported as not handled.
                    default:
                        return false;
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs however the mode ends, whether by the back button or by mode.finish after a
                // delete or clear.
                ismultimode = false;
            }
        });

        img_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.setError(null);
                // Sends only when Common.ChkVal accepts the field; on rejection the text stays in
                // place for editing.
                if (Common.ChkVal(message, 1, true)) {
                    // Single quotes are escaped with a backslash before trimming, so "it's" is
                    // stored as it\'s; text messages carry "null" as the attachment path.
                    setSendChatList(message.getText().toString().replaceAll("'", "\\\\'").trim(), "null");
                    // Hides the keyboard and empties the field only after the message has been
                    // handed to setSendChatList.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(message.getWindowToken(), 0);
                    message.setText("");
                }
            }
        });
    }

    /**
     * Records one outgoing message and updates every store that depends on it: the conversation,
     * the offline queue, the list view and the summary row. values is the text or file name, and
     * attachPath is "null" for plain text.
     */
    public void setSendChatList(String values, String attachPath) {
        // Locale.US keeps the digits of the time ASCII, so stored times keep the same yyyy-MM-dd
        // HH:mm:ss form in every locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String time = df.format(new Date(System.currentTimeMillis()));
        // Builds the six-field record; for the text "hi" with no attachment it is true, 0, hi,
        // null, the time and -1, joined by the divider.
        String val = "true" + Common.str_divider + "0" + Common.str_divider + values + Common.str_divider + attachPath + Common.str_divider + time + Common.str_divider + "-1";


        chats.add(val);
        // The queue entry carries the peer id and a tilde before the record, and a record already
        // queued is not added twice; the whole queue is saved under uid + "offline".
        if (!Common.offline.contains(senduid + "~" + val)) {
            Common.offline.add(senduid + "~" + val);
            pref.edit().putString(uid + "offline", Common.toString(Common.offline)).apply();
        }
        pref.edit().putString(uid + senduid + "chats", Common.toString(chats)).apply();
        list_chat.setAdapter(new ChatAdapter(ActivityChat.this, chats));
        list_chat.setSelection(list_chat.getAdapter().getCount() - 1);

        // The summary row is the peer header followed by id "0", the message text, the same time
        // and a "0" count.
        val = valsUserDetails + "0" + Common.str_divider + values + Common.str_divider + time + Common.str_divider + "0";
        int index = -1;
        ArrayList<String> list = new ArrayList<>();
        if (!pref.getString(update_key, "").equals("")) {
            list = Common.toList(pref.getString(update_key, ""));
        }
        for (int a = 0; a < list.size(); a++) {
            if (list.get(a).split(Common.str_divider)[0].equalsIgnoreCase(senduid)) {
                index = a;
                break;
            }
        }
        // Replaces this peer's existing summary row, or appends a new one when the peer has none
        // yet.
        if (index >= 0 && list.size() > 0) {
            list.set(index, val);
        } else {
            list.add(val);
        }
        pref.edit().putString(update_key, Common.toString(list)).apply();
        // Called after the summary is saved, so Common.UpdateMsgCount reads the updated list from
        // pref.
        Common.UpdateMsgCount(ActivityChat.this, pref);
    }

    @Override
    protected void onStart() {
        // Set before super.onStart so the flag is already true when the screen becomes visible.
        Common.isActiveChat = true;
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        Common.isActiveChat = false;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so "update-chat" broadcasts refresh the
        // list only while the screen is in the foreground.
        LocalBroadcastManager.getInstance(ActivityChat.this).registerReceiver(chatUpdateReceiver, new IntentFilter("update-chat"));
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification tagged with the peer id and numbered by Common.getId(senduid),
        // since this conversation is now on screen.
        notificationManager.cancel(senduid, Common.getId(senduid));
        refreshChatList();
    }

    @Override
    protected void onPause() {
        Common.isActiveChat = false;
        LocalBroadcastManager.getInstance(ActivityChat.this).unregisterReceiver(chatUpdateReceiver);
        super.onPause();
    }

    /**
     * Reloads the conversation from preferences, resets selection, rebuilds the adapter and
     * scrolls, then reports the peer's messages to the chat service. If the stored value is empty
     * the in-memory list is kept.
     */
    public void refreshChatList() { // Refresh Chat List
        if (!pref.getString(uid + senduid + "chats", "").equals("")) {
            chats = Common.toList(pref.getString(uid + senduid + "chats", ""));
        }
        if (list_chat != null) {
            // Switching to CHOICE_MODE_NONE and back clears any checked rows and ends an open
            // action mode, and it also turns on the modal multi-select the listener in onCreate
            // needs.
            list_chat.setChoiceMode(ListView.CHOICE_MODE_NONE);
            list_chat.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

            list_chat.setAdapter(new ChatAdapter(ActivityChat.this, chats));
            // A position set in sel_att_pos is used once and then reset, so later refreshes scroll
            // to the bottom again.
            if (sel_att_pos > -1) {
                list_chat.setSelection(sel_att_pos);
                sel_att_pos = -1;
            } else {
                list_chat.setSelection(list_chat.getAdapter().getCount() - 1);
            }

            HashMap<String, String> params = new HashMap<>(1);
            // The peer is sent as sender and the current user as receiver, both with the "U_"
            // prefix, so the status update applies to messages received from this peer.
            params.put("sender_id", "U_" + senduid);
            params.put("receiver_id", "U_" + uid);
            Common.callWebService(ActivityChat.this, pref, uid, senduid, valsUserDetails, chats, -1, "", params, "https://chat-service.example/hrms_webservices/twenty_ten/wsUpdateChatStatus.php", "UpdateChatStatus");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String type;
        File temp;
        // Request codes 1, 3, 4 and 7 are file attachments (audio, camera, document, gallery); 8
        // is a location and 9 is a contact.
        if (resultCode == ActivityChat.RESULT_OK && (requestCode == 1 || requestCode == 3 || requestCode == 4 || requestCode == 7)) {
            String newrootPath = Common.rootPath;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                newrootPath = Common.newrootPath;
            }
            // Gallery picks count as images when the content URI string contains "image" and as
            // videos otherwise; for example, a picked clip whose URI has no "image" in it becomes
            // "vid".
            type = requestCode == 1 ? "aud" : requestCode == 4 ? "doc" : requestCode == 3 ? "img" : data.getData().toString().contains("image") ? "img" : "vid";
            // Camera results are read from temp.png under strPath, the same file the capture
            // intent was told to write; the other pickers are resolved to a file path through
            // AppUtils.getPath.
            File file = requestCode == 3 ? new File(strPath, "temp.png") : new File(AppUtils.getPath(ActivityChat.this, data.getData()));
            if (requestCode == 7) {

                // A gallery file whose extension is gif, png, jpg or jpeg, in any case, is an
                // image whatever its URI says.
                if (file.getName().split("\\.")[file.getName().split("\\.").length - 1].matches("(?i)gif|png|jpg|jpeg")) {
                    type = "img";
                }
            }
            // The subfolder is the app name plus Audio, Video, Images or Documents, chosen by the
            // type worked out above.
            String folderName = getResources().getString(R.string.app_name) + (type.equals("aud") ? "Audio" : type.equals("vid") ? "Video" : type.equals("img") ? "Images" : type.equals("doc") ? "Documents" : "");
            // Takes the text after the last dot, so "report.final.pdf" gives "pdf"; a name with no
            // dot gives the whole name.
            String extension = file.getName().split("\\.")[file.getName().split("\\.").length - 1];
            temp = new File(newrootPath, "temp." + extension);
            new File(newrootPath).mkdirs();

            // When the resolved path does not exist and points at emulated/0, each volume under
            // /storage is tried in its place, so "/storage/emulated/0/a.jpg" is retried as
            // "/storage/" + volume + "/a.jpg" until one exists.
            if (!file.exists()) {
                File[] storageVolumes = new File("/storage").listFiles();
                if (file.getAbsolutePath().contains("emulated/0")) {
                    for (File f_loc : storageVolumes) {

                        if (!f_loc.getName().equals("") && new File(file.getAbsolutePath().replaceFirst("emulated/0", f_loc.getName())).exists()) {
                            file = new File(file.getAbsolutePath().replaceFirst("emulated/0", f_loc.getName()));
                            break;
                        }
                    }
                }
            }
            // The limit is 25 * 1024 * 1024 = 26,214,400 bytes. A missing file has length 0, so it
            // passes this check and reaches the existence test.
            if (file.length() >= 25 * 1024 * 1024) {
                Toast.makeText(ActivityChat.this, R.string.attachment_file_size_limit_is_25_mb, Toast.LENGTH_LONG).show();
            } else if (file.exists()) {
                if (type.equalsIgnoreCase("img")) {
                    // Images are rebuilt into a new file through Common.getImageUri and
                    // Common.getFileFromURI instead of being copied with Common.copyFile.
                    temp = Common.getFileFromURI(ActivityChat.this, Common.getImageUri(ActivityChat.this, file.getAbsolutePath()));
                } else if (type.equalsIgnoreCase("vid")) {
                    // The video source and temp paths, plus the user and peer ids, go to
                    // VideoCompressor, which runs in the background; this method sends no record
                    // for a video.
                    VideoCompressor compressor = new VideoCompressor(ActivityChat.this, pref, uid, senduid, file.getAbsolutePath(), temp.getAbsolutePath(), extension);
                    compressor.execute("");
                } else {
                    temp = Common.copyFile(file.getAbsolutePath(), temp.getAbsolutePath());
                }
                // Non-video files move from temp into the per-user attachments folder and are sent
                // straight away.
                if (!type.equalsIgnoreCase("vid")) {
                    // Attachments live under mpolice/Attachments/uid/folderName, in shared storage
                    // up to Q and in the app-specific external directory above it.
                    File dir = new File(Environment.getExternalStorageDirectory().toString() + "/mpolice/Attachments/" + uid + "/" + folderName + "/");
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        File attachmentsDir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice/Attachments/");
                        attachmentsDir.mkdirs();
                        File userDir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice/Attachments/" + uid + "/");
                        userDir.mkdirs();
                        dir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice/Attachments/" + uid + "/" + folderName + "/");
                        dir.mkdirs();
                    }
                    dir.mkdirs();
                    dir.mkdirs();
                    // Names the file type_uid_millis.extension, for example img_ followed by the
                    // uid, an underscore, the current milliseconds and ".png", so repeated sends
                    // do not overwrite each other.
                    File path = new File(dir, type + "_" + uid + "_" + System.currentTimeMillis() + "." + extension);
                    temp.renameTo(path);
                    // The message text is the bare file name, and the full path goes in the
                    // attachment field.
                    setSendChatList(path.getName(), path.getAbsolutePath());
                }

            } else {
                Toast.makeText(ActivityChat.this, R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == ActivityChat.RESULT_OK && requestCode == 8) {
            try {
                if (data != null) {
                    String lat = data.getStringExtra("lat");
                    String lng = data.getStringExtra("lng");
                    String place = data.getStringExtra("place");
                    String address = data.getStringExtra("address");

                    final LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                    // A location is sent only when a place name is returned; the text is
                    // "location" and the attachment is the map image URL built by local.
                    if (place != null) {
                        final MapModel m = new MapModel("" + latLng.latitude, "" + latLng.longitude, place);
                        String attach = local(m.getLatitude(), m.getLongitude(), m.getPlaceName());
                        setSendChatList("location", attach);
                    }
                } else {
                    Toast.makeText(ActivityChat.this, R.string.location_not_selected_please_select_location, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Contact results come in as a picked phone row, which contactPicked turns into a vCard
        // attachment.
        if (resultCode == ActivityChat.RESULT_OK && requestCode == 9) {
            if (data != null) {
                contactPicked(data);
            } else {
                Toast.makeText(ActivityChat.this, R.string.contact_not_selected_please_select_valid_contact, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each branch opens the same picker, with the same request code, that the matching
        // showMenu button would have opened if permission were already granted; only
        // grantResults[0] is checked.
        if (requestCode == CONTACT_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(contactPickerIntent, 9);
            } else {
                Toast.makeText(this, "contact_permission_not_granted", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(ActivityChat.this, FareLocationActivity.class);
                startActivityForResult(intent, 8);
            } else {
                Toast.makeText(this, "location_permission_not_granted", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After a grant the camera writes to temp.png under strPath through the
                // FileProvider authority ApplicationData.PACKGE_NAME, and the result comes back as
                // request code 3.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                File fileTemp = new File(strPath, "temp.png");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ActivityChat.this, ApplicationData.PACKGE_NAME, fileTemp));
                startActivityForResult(intent, 3);
            } else {
                Toast.makeText(this, R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == AUDIO_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/*");
                startActivityForResult(intent, 1);
            } else {
                Toast.makeText(this, "record_audio_permission_not_granted", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == GALLERY_PERMISSION_REQUEST_CODE) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                // The gallery pick returns as request code 7, where the image or video type is
                // worked out.
                intent.setType("image/* video/*");
                startActivityForResult(intent, 7);

            } else {
                Toast.makeText(this, R.string.gallery_permission_not_granted, Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == DOCUMENT_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // Limits the document picker to text, PDF, Word, Excel, PowerPoint and
                // OpenDocument types; the result arrives as request code 4.
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                        "text/*",
                        "application/pdf",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                        "application/msword",
                        "application/vnd.ms-excel",
                        "application/vnd.ms-powerpoint",
                        "application/vnd.oasis.opendocument.text",
                        "application/vnd.oasis.opendocument.spreadsheet",
                        "application/vnd.oasis.opendocument.presentation"
                });
                startActivityForResult(intent, 4);
            } else {
                Toast.makeText(this, R.string.document_permission_not_granted, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == ATTACH_PERMISSION_REQUEST_CODE) {
            // The attach permission result is passed on to the current ChatAdapter, which starts
            // the attachment action.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ((ChatAdapter) list_chat.getAdapter()).onAttachRequestResult();
            } else {
                Toast.makeText(this, R.string.file_permission_not_granted, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * On every "update-chat" broadcast, clears the user's isLogin flag if it is set and reloads
     * the conversation from preferences.
     */
    private final BroadcastReceiver chatUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pref.getBoolean(uid + "isLogin", false)) {
                pref.edit().putBoolean(uid + "isLogin", false).apply();
            }

            refreshChatList();
        }
    };

    /**
     * Provides the menu whose action_clip item opens the attachment menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The Up button finishes the activity, allowing for any shared-element transition.
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
            case R.id.action_clip:
                showMenu();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the attachment picker as an untitled dialog anchored to the top-end corner. Each
     * button opens its picker when permissions are held, or else asks for them with its own
     * request code, and every button dismisses the dialog.
     */
    private void showMenu() {
        final Dialog dialog = new Dialog(ActivityChat.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.media_attach_menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageButton menu_attachment_document = dialog.findViewById(R.id.menu_attachment_document);
        ImageButton menu_attachment_camera = dialog.findViewById(R.id.menu_attachment_camera);
        ImageButton menu_attachment_gallery = dialog.findViewById(R.id.menu_attachment_gallery);
        ImageButton menu_attachment_audio = dialog.findViewById(R.id.menu_attachment_audio);
        ImageButton menu_attachment_location = dialog.findViewById(R.id.menu_attachment_location);
        ImageButton menu_attachment_contact = dialog.findViewById(R.id.menu_attachment_contact);
        menu_attachment_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Document, gallery and audio picks need both read and write storage permission;
                // if either is missing, both are requested and onRequestPermissionsResult opens
                // the picker after a grant.
                if (ContextCompat.checkSelfPermission(ActivityChat.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ActivityChat.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                            "text/*",
                            "application/pdf",
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                            "application/msword",
                            "application/vnd.ms-excel",
                            "application/vnd.ms-powerpoint",
                            "application/vnd.oasis.opendocument.text",
                            "application/vnd.oasis.opendocument.spreadsheet",
                            "application/vnd.oasis.opendocument.presentation"
                    });
                    startActivityForResult(intent, 4);
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOCUMENT_PERMISSION_REQUEST_CODE);
                }
                dialog.dismiss();
            }
        });
        menu_attachment_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera button asks for no runtime permission; it points the capture at
                // strPath/temp.png through the FileProvider authority getPackageName(), which
                // onActivityResult reads back for request code 3.
                try {
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    filepath = new File(strPath + "/temp.png");
                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ActivityChat.this, getPackageName(), filepath));
                    startActivityForResult(i, 3);
                } catch (ActivityNotFoundException e1) {
                    // Shown when no app on the device can handle the capture intent.
                    Toast.makeText(ActivityChat.this, "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        menu_attachment_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(ActivityChat.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ActivityChat.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/* video/*");
                    startActivityForResult(intent, 7);

                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
                }
                dialog.dismiss();
            }
        });
        menu_attachment_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(ActivityChat.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ActivityChat.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("audio/*");
                    startActivityForResult(intent, 1);
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, AUDIO_PERMISSION_REQUEST_CODE);
                }
                dialog.dismiss();
            }
        });
        menu_attachment_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fine and coarse location must be granted before the place picker opens as
                // request code 8.
                if (ContextCompat.checkSelfPermission(ActivityChat.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ActivityChat.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(ActivityChat.this, FareLocationActivity.class);
                    startActivityForResult(intent, 8);
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
                }
                dialog.dismiss();
            }
        });
        menu_attachment_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact pick needs read and write contacts plus read and write storage,
                // since the vCard is written to storage; all four are requested together if any is
                // missing.
                if (ContextCompat.checkSelfPermission(ActivityChat.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ActivityChat.this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ActivityChat.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ActivityChat.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                    startActivityForResult(contactPickerIntent, 9);
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CONTACT_PERMISSION_REQUEST_CODE);
                }
                dialog.dismiss();
            }
        });
        // Gravity TOP | END with x and y of 20 pins the dialog 20 pixels in from the top-end
        // corner of the window.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.END;
        wmlp.x = 20;
        wmlp.y = 20;
        dialog.show();
    }

    /**
     * Builds a Google Static Maps request centered on the point at zoom 18, 400 by 400 pixels,
     * with a red marker there. Spaces are removed from the place name, so "City Hall" becomes
     * "CityHall".
     */
    public static String local(String lat, String lng, String placeName) {

        return ("https://maps.googleapis.com/maps/api/staticmap?center=" + lat + "," + lng + "&zoom=18&size=400x400&markers=color:red|" + lat + "," + lng + "&place=" + placeName.replace(" ", "")).trim();
    }

    /**
     * Reads the first row of the picked phone URI, takes the number and display name, writes them
     * to a vCard, then moves the card into the per-user Contact folder and sends it. Any failure
     * is printed and nothing is sent.
     */
    private void contactPicked(Intent data) {
        Cursor cursor = null;
        try {
            String phoneNo = null;
            String name = null;
            Uri uri = data.getData();
            cursor = getContentResolver().query(uri, null, null, null, null);
            // Only the first row of the result is read, which for a picked phone URI is the chosen
            // entry.
            cursor.moveToFirst();
            int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int colIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            phoneNo = cursor.getString(phoneIndex);
            name = cursor.getString(colIndex);
            // The folder is the app name followed by "Contact", beside the Audio, Images and
            // Documents folders used in onActivityResult.
            String folderName = getResources().getString(R.string.app_name) + "Contact";
            File vcfFile = createContactVCFFile(name, phoneNo);
            if (vcfFile != null) {
                String newrootPath = Common.rootPath;
                File dir = new File(Environment.getExternalStorageDirectory().toString() + "/mpolice/Attachments/" + uid + "/" + folderName + "/");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    File attachmentsDir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice/Attachments/");
                    attachmentsDir.mkdirs();
                    File userDir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice/Attachments/" + uid + "/");
                    userDir.mkdirs();
                    dir = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice/Attachments/" + uid + "/" + folderName + "/");
                    dir.mkdirs();
                }
                dir.mkdirs();

                // The card is renamed con_ + uid + _ + milliseconds, and the extension is taken
                // from the temp name, which is always "vcf".
                File path = new File(dir, "con_" + uid + "_" + System.currentTimeMillis() + "." + vcfFile.getName().split("\\.")[vcfFile.getName().split("\\.").length - 1]);

                // Moving the file changes its path, so the name and path sent are taken from the
                // destination, not from the temp file.
                vcfFile.renameTo(path);
                setSendChatList(path.getName(), path.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * Writes a minimal vCard 3.0 with the name as FN and the number as a work voice TEL line, each
     * ending in CRLF. It returns the file, or null on an I/O error.
     */
    private File createContactVCFFile(String coName, String number) {
        try {

            String newrootPath = Environment.getExternalStorageDirectory().toString() + File.separator + "mpolice" + File.separator + "Attachments";
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                newrootPath = Common.newrootPath;
            }
            File root = new File(newrootPath);
            // Below Q the shared-storage root is created if it is missing; from Q on, root is
            // always the app-specific mpolice/Attachments directory.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (!root.exists()) {
                    root.mkdirs();
                }
            } else {
                root = new File(ApplicationData.mMainContext.getExternalFilesDir("") + "/mpolice/Attachments/");
                root.mkdirs();
            }
            // The temp card is named android_ followed by the current milliseconds and ".vcf", and
            // it is also kept in the vcfFile field.
            vcfFile = new java.io.File(root, "android" + "_" + Calendar.getInstance().getTimeInMillis() + ".vcf");

            FileWriter fw = new FileWriter(vcfFile);
            fw.write("BEGIN:VCARD\r\n");
            fw.write("VERSION:3.0\r\n");


            fw.write("FN:" + coName + "\r\n");


            fw.write("TEL;TYPE=WORK,VOICE:" + number + "\r\n");


            // END:VCARD closes the card; the writer is then closed, which flushes the text to disk
            // before the file is returned.
            fw.write("END:VCARD\r\n");
            fw.close();
            return vcfFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
