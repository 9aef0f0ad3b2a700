/*
 * Receives push messages and turns them into notifications, local broadcasts, stored chat history
 * and server reports. onMessageReceived first hands the whole data map to handleDataMessage, which
 * parses its nested "data" JSON and routes official messages, badge updates, plain messages and
 * visitor appointments to notifications through NotificationUtils. For a logged-in user it then
 * handles the "message" and "msg_status" topics by rewriting chat lists kept as divider-joined
 * strings in the "info" preferences, and it picks between a broadcast to an open screen and a
 * system notification from Common's static flags. messageId and srlNo carry ids from
 * handleDataMessage into AsyncTaskRunner, which posts a receipt, and onNewToken saves a new token
 * locally before posting it to the server.
 */
package com.valmevan.mPolice.fire_base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valmevan.mPolice.ApplicationData;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityChat;
import com.valmevan.mPolice.activities.ActivitySplash;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.Common;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the messaging service's delivery path, and every method here does its work through
 * preferences, Volley's queue or local broadcasts rather than through return values.
 */
public class MyFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "MyFcmListenerService";
    /**
     * Static, so every instance shares it; in this file it is only read, as the number shown on
     * chat notifications.
     */
    public static int totalMsgCount;
    /**
     * Latest msg_no from a payload carrying messageBy; it stays null until such a payload names
     * one.
     */
    private String messageId;
    /**
     * Latest srl_no from a payload carrying messageBy; AsyncTaskRunner sends an empty string while
     * it is still null.
     */
    private String srlNo;

    /**
     * Both halves run for every message: handleDataMessage and the topic handling below read the
     * same data map on their own, so one payload can yield an official notification and a chat
     * update.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Any exception from handleDataMessage is swallowed here, including the RuntimeException
        // it throws when "data" is missing or does not hold a JSON object. The chat handling below then
        // still runs for the same message.
        if (remoteMessage.getData().size() > 0) {
            try {
                handleDataMessage(new JSONObject(remoteMessage.getData()));
            } catch (Exception e) {
            }
        }
        // The "user_id" entry in the "info" preferences marks a logged-in user; with no entry, the
        // default empty string skips all chat handling.
        SharedPreferences pref = getSharedPreferences("info", MODE_PRIVATE);
        String my_id = pref.getString("user_id", "");
        if(!my_id.equalsIgnoreCase("")){
            JSONObject json = new JSONObject(remoteMessage.getData());
            // The topic picks the branch: "message" stores an incoming chat line, "msg_status"
            // marks sent lines as delivered, and any other value, or a missing key read through
            // the "null" default, does nothing further.
            String type = Common.ChkNull(json, "topic", "null");

            if(type.equalsIgnoreCase("message")) {

                String id = "M_0";
                if(type.equalsIgnoreCase("message")) {
                    // The sender id loses its "U_" prefix, so "U_42" becomes "42"; an id such as
                    // "G5" keeps its form and is filed under groups at the rec_type step.
                    id = Common.ChkNull(json,"user_id","null").replace("U_","");
                }
                String title = Common.ChkNull(json,"title","null");
                String chatId = Common.ChkNull(json,"chat_id","null");
                // Single quotes are escaped with a backslash before storage and trimmed, so the
                // body "it's ok " is kept as it\'s ok.
                String body = Common.ChkNull(json,"body","null").replaceAll("'", "\\\\'").trim();
                String attachment = Common.ChkNull(json,"attachment","null");
                // received_dt is the device's local time when the push arrives, not a time sent by
                // the server.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AppUtils.getAppLocale());
                String received_dt = sf.format(new Date(System.currentTimeMillis()));
                String msg_cnt = Common.ChkNull(json,"count","0");
                String profile_picture = Common.ChkNull(json,"profile_picture","null");
                String desig_name = Common.ChkNull(json,"desig_name","null");
                String div_name = Common.ChkNull(json,"div_name","null");


                ArrayList<String> list = new ArrayList<>();
                // The conversation is stored under my_id + id + "chats"; for my_id "7" and sender
                // "42" the key is "742chats". An empty or absent value starts a new list.
                if (!Objects.equals(pref.getString(""+my_id+id+ "chats", ""), "")) {
                    list = Common.toList(pref.getString(""+my_id+id+ "chats", ""));
                }

                // An incoming line holds six divider-joined fields: direction "false", chat id,
                // body, attachment, received time and status "1". The msg_status branch relies on
                // this layout, with the status last and the direction first.
                list.add("false" + Common.str_divider + chatId+ Common.str_divider + body + Common.str_divider + attachment + Common.str_divider + received_dt + Common.str_divider + "1");
                pref.edit().putString(""+my_id+id+ "chats", Common.toString(list)).apply();

                // The picture is read again with an empty default, so a payload without one stores
                // "" here while vals below carries "null".
                pref.edit().putString(id + "profile_picture", Common.ChkNull(json,"profile_picture","")).apply();

                // An attachment is downloaded only when it is present, when its last segment after
                // the final slash does not start with "staticmap?", and when both storage
                // permissions are granted.
                if(!attachment.equals("null") && !attachment.split("/")[attachment.split("/").length-1].startsWith("staticmap?") && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                    // With no stored choice, the auto-download setting counts as on.
                    if(pref.getBoolean(""+my_id+"isAutoDownload", true)) {
                        Common.saveAttachment(this, my_id, attachment, null);
                    }
                }
                // The conversation row holds nine divider-joined fields: id, title, picture,
                // designation, division, chat id, body, received time and count. The id must stay
                // first because the loop below matches on it, and the same row rides on the
                // notification intent as "vals".
                String vals = id +Common.str_divider + title + Common.str_divider + profile_picture+ Common.str_divider + desig_name + Common.str_divider + div_name + Common.str_divider + chatId + Common.str_divider + body + Common.str_divider + received_dt + Common.str_divider + msg_cnt;


                ArrayList<String> chat_users = new ArrayList<>();

                // Ids starting with "G" are filed in the user's group list and all others in the
                // user list, each under a key prefixed with my_id.
                String rec_type = id.startsWith("G") ? "chat_groups" : "chat_users";

                if (!Objects.equals(pref.getString( ""+my_id+rec_type, ""), "")) {
                    chat_users = Common.toList(pref.getString( ""+my_id+rec_type, ""));
                }
                String _id;
                // The first row whose leading id equals the sender, ignoring case, is removed, and
                // the fresh row is appended. The list therefore keeps one row per conversation,
                // with the latest conversation last; for rows of ids 3, 42 and 9, a message from
                // 42 leaves 3, 9, 42.
                for (int i = 0; i < chat_users.size(); i++) {
                    _id = chat_users.get(i).split(Common.str_divider)[0];
                    if(_id.equalsIgnoreCase(id)) {
                        chat_users.remove(i);
                        break;
                    }
                }
                chat_users.add(vals);
                pref.edit().putString( ""+my_id+rec_type, Common.toString(chat_users)).apply();


                // The shared unread counter grows only while the per-user "isLogin" flag is set;
                // it defaults to false.
                if(pref.getBoolean( ""+my_id+"isLogin", false)) {
                    Common.msg_count++;
                }

                // Only one target is chosen, in this order: home screen, chat list, then the open
                // chat, and the last only when it shows this sender. A system notification is
                // posted only when none of these screens is active.
                if(Common.isActiveHome && type.equalsIgnoreCase("message")) {
                    Intent pushNotification = new Intent("update-chatCount");
                    pushNotification.putExtra("topic", type);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                } else if(Common.isActiveChatUserList && type.equalsIgnoreCase("message")){
                    Intent pushNotification = new Intent("update-chatList");
                    pushNotification.putExtra("topic", type);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                }else if(Common.isActiveChat && type.equalsIgnoreCase("message") && id.equals(Common.senduid)) {
                    Intent pushNotification = new Intent("update-chat");
                    pushNotification.putExtra("topic", type);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                }else {
                    // Built only when no open screen will show the message itself.
                    Notification.Builder nb = new Notification.Builder(getApplicationContext());
                    nb.setContentTitle(title);
                    nb.setContentText(body);
                    nb.setSmallIcon(android.R.drawable.ic_dialog_info);
                    // The second setSmallIcon call replaces the first, so the launcher icon is the
                    // one shown.
                    nb.setSmallIcon(R.mipmap.ic_launcher);
                    nb.setNumber(totalMsgCount);
                    nb.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                    nb.setDefaults(Notification.DEFAULT_ALL);
                    // The launcher bitmap is drawn through a circular drawable onto a transparent
                    // ARGB_8888 bitmap of the same size, which gives a round large icon. On any
                    // failure the stack trace is printed and the notification goes out without a
                    // large icon.
                    try {
                        Bitmap originalBitmap = null;
                        if(type.equalsIgnoreCase("message")) {
                            originalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                        } else {
                            originalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                        }

                        RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(getResources(), originalBitmap);
                        roundDrawable.setCircular(true);
                        Bitmap roundBitmap = Bitmap.createBitmap(roundDrawable.getIntrinsicWidth(), roundDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(roundBitmap);
                        roundDrawable.setBounds(0, 0, roundDrawable.getIntrinsicWidth(), roundDrawable.getIntrinsicHeight());
                        roundDrawable.draw(canvas);

                        nb.setLargeIcon(roundBitmap);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    Intent intent = null;
                    intent = new Intent(this, ActivityChat.class);
                    // CLEAR_TOP brings an existing ActivityChat forward and finishes the
                    // activities above it instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if(type.equalsIgnoreCase("message")){
                        intent.putExtra("vals", vals);
                    }
                    // Common.getId(id) gives the request code; with FLAG_UPDATE_CURRENT, a
                    // PendingIntent that matches an existing one has its extras replaced, so a tap
                    // opens the newest vals rather than an older one.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, Common.getId(id), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    nb.setContentIntent(pendingIntent);
                    nb.setAutoCancel(true);

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // From Android 8 a notification without a channel is dropped.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        // Creating a channel that already exists with this id does not change its
                        // importance, so repeating the call on each message is harmless.
                        notificationManager.createNotificationChannel(new android.app.NotificationChannel("mpolice_channel_01", "mPolice", NotificationManager.IMPORTANCE_HIGH));
                        nb.setChannelId("mpolice_channel_01");
                    }
                    // The sender id is the tag and Common.getId(id) the number, so a newer message
                    // from the same sender replaces that sender's earlier notification instead of
                    // adding another.
                    notificationManager.notify(id, Common.getId(id), nb.build());
                    nb.setNumber(totalMsgCount);
                }
            } else if(type.equalsIgnoreCase("msg_status")) {
                // A status push names both sides of the conversation, and the stored lines are
                // looked up under sender_id + receiver_id + "chats".
                String s_id = Common.ChkNull(json,"sender_id","null");
                String r_id = Common.ChkNull(json,"receiver_id","null");

                ArrayList<String> lists = new ArrayList<>();
                if (!Objects.equals(pref.getString(""+s_id+r_id+ "chats", ""), "")) {
                    lists = Common.toList(pref.getString(""+s_id+r_id+ "chats", ""));
                }

                // Each line whose direction is "true" and whose last field is "0" has its status
                // turned to "1". Writing the divider as |, "true|c7|hi|null|T|0" becomes
                // "true|c7|hi|null|T|1": the first five fields are kept and the sixth is replaced.
                for(int i=0;i<lists.size();i++) {
                    String li = lists.get(i);
                    String directionFlag = li.split(Common.str_divider)[0];
                    String status = li.split(Common.str_divider)[li.split(Common.str_divider).length-1];
                    if(directionFlag.split(Common.str_divider)[0].equalsIgnoreCase("true") && status.equals("0")){
                        lists.set(i, li.split(Common.str_divider)[0] + Common.str_divider + li.split(Common.str_divider)[1] + Common.str_divider + li.split(Common.str_divider)[2] + Common.str_divider + li.split(Common.str_divider)[3] + Common.str_divider + li.split(Common.str_divider)[4] + Common.str_divider + "1");
                    }
                }

                // The key is the same as in the read above, since the leading empty string there
                // adds nothing.
                pref.edit().putString(s_id+r_id + "chats", Common.toString(lists)).apply();
                // The open chat is told to redraw only when it shows the receiver named in the
                // status push.
                if(Common.isActiveChat && type.equalsIgnoreCase("msg_status") && r_id.equals(Common.senduid)) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update-chat"));

                }
            }
        }
    }



    /**
     * Handles the payload's nested "data" object along two paths: with no visitor_flag key it
     * covers official messages (messageBy), badge updates (aps) and plain messages, and with one
     * it covers visitor appointments. Every path first needs a logged-in user, and a JSON error
     * inside a path ends it silently.
     */
    private void handleDataMessage(JSONObject json) {
        JSONObject data = null;
        try {
            // The payload must hold a "data" entry holding a JSON object as text, as every data
            // value of a push is a string. Otherwise the JSONException is rethrown unchecked and
            // ends in the empty catch of onMessageReceived, so no notification is shown.
            data = new JSONObject(json.getString("data"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        if (data != null) {
            // The same "info" preferences and "user_id" entry as the chat path decide whether the
            // user is logged in.
            SharedPreferences sharedPreferences = getSharedPreferences("info", MODE_PRIVATE);
            String user_id = sharedPreferences.getString("user_id", "");
            if (!user_id.equals("")) {
                String title = "";
                String message = "";
                String date = "";
                boolean isBackground;
                // The two branches are exclusive: a visitor_flag key of any value sends the
                // payload to the appointment branch.
                if (!data.has("visitor_flag")) {
                    try {
                        if (data.has("messageBy")) {
                            // srlNo and messageId stay in fields because AsyncTaskRunner copies
                            // them when it is created. If a key is absent, the value from an
                            // earlier message stays.
                            if (data.has("srl_no")) {
                                srlNo = data.getString("srl_no");
                            }
                            if (data.has("msg_no")) {
                                messageId = data.getString("msg_no");
                            }
                            // title, message and date are required here; if any one is missing,
                            // getString throws, the catch below swallows it, and no notification
                            // or receipt follows.
                            title = data.getString("title");
                            message = data.getString("message");
                            date = data.getString("date");
                            String fileName = null;
                            String messageBy = null;
                            if (data.has("file_name")) {
                                fileName = data.getString("file_name");
                            }
                            if (data.has("messageBy")) {
                                messageBy = data.getString("messageBy");
                            }

                            String text = "";
                            // The notification text names the sender when one is given; with
                            // messageBy "Desk A" and message "Meet at 5" it reads "Message By:
                            // Desk A \r\n Message :Meet at 5".
                            if (AppUtils.isEmpty(messageBy)) {
                                text = "Message :" + message;
                            } else {
                                text = "Message By: " + messageBy + " \r\n Message :" + message;
                            }
                            // In the foreground a "pushNotification" broadcast is sent first, so
                            // an open screen can react, and a notification is posted either way.
                            // The extras match across both branches.
                            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                                Intent pushNotification = new Intent("pushNotification");
                                pushNotification.putExtra("message", message);
                                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                                Intent resultIntent = new Intent(getApplicationContext(), FCMActivity.class);
                                resultIntent.putExtra("desc",0);
                                resultIntent.putExtra("title",title);
                                resultIntent.putExtra("message",message);
                                if (!date.trim().isEmpty())
                                    resultIntent.putExtra("msgDate", date);
                                if (fileName != null && !fileName.trim().isEmpty())
                                    resultIntent.putExtra("file_name", fileName);
                                if (messageBy != null && !messageBy.trim().isEmpty())
                                    resultIntent.putExtra("messageBy", messageBy);
                                // msg_no goes on the intent even when it is null, or when it still
                                // holds a value from an earlier message.
                                resultIntent.putExtra("msg_no", messageId);
                                showNotificationMessage(getApplicationContext(), title, text, resultIntent);
                            } else {
                                Intent resultIntent = new Intent(getApplicationContext(), FCMActivity.class);
                                resultIntent.putExtra("desc",0);
                                resultIntent.putExtra("title",title);
                                resultIntent.putExtra("message",message);
                                if (!date.trim().isEmpty())
                                    resultIntent.putExtra("msgDate", date);
                                if (fileName != null && !fileName.trim().isEmpty())
                                    resultIntent.putExtra("file_name", fileName);
                                if (messageBy != null && !messageBy.trim().isEmpty())
                                    resultIntent.putExtra("messageBy", messageBy);
                                resultIntent.putExtra("msg_no", messageId);
                                showNotificationMessage(getApplicationContext(), title, text, resultIntent);
                            }
                            // Report the message as received to the server
                            new AsyncTaskRunner().execute();
                        } else {

                            // A payload with "aps" only updates the badge; its "badge" value must
                            // be an int or getInt throws and nothing is shown.
                            if (data.has("aps")) {
                                JSONObject obj = data.getJSONObject("aps");
                                int badge = obj.getInt("badge");
                                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                                String channelId = "mpolice_channel_01";
                                Intent resultIntent = new Intent(getApplicationContext(), ActivitySplash.class);
                                // The request code comes from the badge number as text, so each
                                // distinct count gets its own PendingIntent, and the same count
                                // updates the existing one.
                                PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), Common.getId(badge + ""), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                notificationUtils.showNotificationBadge(badge, channelId, pIntent);
                            } else {
                                // Plain messages need title, message and date but carry no sender
                                // or file, and they post no receipt.
                                title = data.getString("title");
                                message = data.getString("message");
                                date = data.getString("date");
                                if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                                    Intent pushNotification = new Intent("pushNotification");
                                    pushNotification.putExtra("message", message);
                                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                                    Intent resultIntent = new Intent(getApplicationContext(), FCMActivity.class);
                                    resultIntent.putExtra("title", title);
                                    resultIntent.putExtra("message", message);
                                    if (!date.trim().isEmpty())
                                        resultIntent.putExtra("msgDate", date);
                                    showNotificationMessage(getApplicationContext(), title, message, resultIntent);
                                } else {
                                    Intent resultIntent = new Intent(getApplicationContext(), FCMActivity.class);
                                    resultIntent.putExtra("title", title);
                                    resultIntent.putExtra("message", message);
                                    if (!date.trim().isEmpty())
                                        resultIntent.putExtra("msgDate", date);
                                    showNotificationMessage(getApplicationContext(), title, message, resultIntent);
                                }
                            }
                        }
                    } catch (JSONException e) {
                    } catch (Exception e) {
                    }
                } else if (data.has("visitor_flag")) {
                    try {

                        // optString gives "" for a missing key instead of throwing, so in this
                        // branch absent fields leave empty extras and the notification is still
                        // shown.
                        title = data.optString("title");
                        message = data.optString("message");
                        date = data.optString("date");
                        String appointment_id = data.optString("appointment_id");
                        String visitorname = data.has("visitor_name") ? data.optString("visitor_name") : "";
                        // The "OfficerName" extra is filled from the "appointment_purpose" key,
                        // and "Organization" from "vorgnization_name", so the extra names differ
                        // from the payload keys.
                        String OfficerName = data.has("appointment_purpose") ? data.optString("appointment_purpose") : "";
                        String purpose = data.has("purpose") ? data.optString("purpose") : "";
                        String appointmentIdOrEmpty = data.has("appointment_id") ? data.optString("appointment_id") : "";
                        String phone = data.has("mobileno") ? data.optString("mobileno") : "";
                        String vorgnization_name = data.has("vorgnization_name") ? data.optString("vorgnization_name") : "";
                        String address = data.has("address1") ? data.optString("address1") : "";
                        String Reason = data.has("Reason") ? data.optString("Reason") : "";
                        String imgurl = data.has("imageurl") ? data.optString("imageurl") : "";
                        String visitor_flag = data.has("forward_visitor_flag") ? data.optString("forward_visitor_flag") : "";
                        String fileattach = data.has("fileattachment") ? data.optString("fileattachment") : "";
                        String officer_remark = data.has("officer_remark") ? data.optString("officer_remark") : "";

                        // The foreground path adds only the "pushNotification" broadcast; both
                        // paths open VisitFcmActivity with the same extras.
                        isBackground = NotificationUtils.isAppIsInBackground(getApplicationContext());
                        if (!isBackground) {

                        Intent pushNotification = new Intent("pushNotification");
                        pushNotification.putExtra("message", message);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                        Intent resultIntent = new Intent(getApplicationContext(), VisitFcmActivity.class);
                        resultIntent.putExtra("title", title);
                        resultIntent.putExtra("message", message);
                        resultIntent.putExtra("date", date);
                        resultIntent.putExtra("appointment_id", appointment_id);
                        resultIntent.putExtra("visitorname", visitorname);
                        resultIntent.putExtra("OfficerName", OfficerName);
                        resultIntent.putExtra("purpose", purpose);
                        resultIntent.putExtra("mobileno",phone);
                        resultIntent.putExtra("Organization", vorgnization_name);
                        resultIntent.putExtra("address", address);
                        resultIntent.putExtra("Reason", Reason);
                        resultIntent.putExtra("imgurl", imgurl);
                        resultIntent.putExtra("forward_visitor_flag", visitor_flag);
                        resultIntent.putExtra("fileattach", fileattach);
                        resultIntent.putExtra("officer_remark", officer_remark);
                        // The same key was put earlier. The later put wins, and both carry the
                        // "appointment_id" value, since appointmentIdOrEmpty is read from that key too.
                        resultIntent.putExtra("appointment_id", appointmentIdOrEmpty);
                        showNotificationMessage(getApplicationContext(), title, message, resultIntent);

                        } else {

                            Intent resultIntent = new Intent(getApplicationContext(), VisitFcmActivity.class);
                            resultIntent.putExtra("title", title);
                            resultIntent.putExtra("message", message);
                            resultIntent.putExtra("appointment_id", appointmentIdOrEmpty);
                            resultIntent.putExtra("date", date);
                            resultIntent.putExtra("appointment_id", appointment_id);
                            resultIntent.putExtra("visitorname", visitorname);
                            resultIntent.putExtra("OfficerName", OfficerName);
                            resultIntent.putExtra("purpose", purpose);
                            resultIntent.putExtra("mobileno",phone);
                            resultIntent.putExtra("Organization", vorgnization_name);
                            resultIntent.putExtra("address", address);
                            resultIntent.putExtra("Reason", Reason);
                            resultIntent.putExtra("imgurl", imgurl);
                            resultIntent.putExtra("forward_visitor_flag", visitor_flag);
                            resultIntent.putExtra("fileattach", fileattach);
                            resultIntent.putExtra("officer_remark", officer_remark);
                            showNotificationMessage(getApplicationContext(), title, message, resultIntent);

                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String s) {
        // The token is saved locally before the upload, so it is kept even when no network is
        // available and nothing is sent.
        storeRegIdInPref(s);
        sendRegistrationToServer(s);

        // Local listeners receive the new token under "token" once the upload has been queued or
        // skipped.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", s);
        LocalBroadcastManager.getInstance(this).
                sendBroadcast(registrationComplete);
    }

    private void storeRegIdInPref(String token) {
        SharedPrefUtil.setFcmid(getApplicationContext(), token);
    }


    private void sendRegistrationToServer(final String token) {

        // The stored sevarth id is sent as the "username" that the server links to the token.
        String sevaryathid = SharedPrefUtil.getSevarthId(getApplicationContext());
        HashMap<String, String> ht = new HashMap<>(1);
        ht.put("fcm_id", token);
        ht.put("username",sevaryathid);
        // With no connection the token is not sent, and nothing in this method retries later.
        if (Utility.isNetworkConnected(getApplicationContext())) {
            sendGCMUpdates(ht);

        }
    }

    /**
     * Method to send variables to server on given url  for updation of fcm id
     *
     * @param ht (map with variables value)
     */

    public void sendGCMUpdates(final HashMap<String, String> ht) {
        // Posts the map as form fields to the token-update endpoint. Both listeners are empty, so
        // success and failure leave no trace and the caller gets no result.
        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST,
                "https://app-server.example/hrms_webservices/twenty_ten/update_fcm.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {


            @Override
            protected Map<String, String> getParams() {

                // Volley reads this map when it builds the body, so the caller's map is sent as
                // given.
                return ht;
            }
        };
        // Enqueueing returns at once; the request runs on the shared queue's own threads.
        ApplicationData.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onDeletedMessages() {
        // Nothing more is done for dropped messages, so chat lists are not rebuilt for them.
        super.onDeletedMessages();

    }


    /**
     * Show notification message
     */
    private void showNotificationMessage(Context context, String title, String message,
                                         Intent intent) {
        // setFlags replaces any flags already on the intent: NEW_TASK is needed to start an
        // activity from a service context, and CLEAR_TASK clears that task first, so the tap opens
        // a fresh activity.
        NotificationUtils notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationUtils.showNotificationMessage(title, message, intent);


    }


    /**
     * The work only enqueues a Volley request, which runs on Volley's own threads. The fields are
     * copied when the task is created, so later messages do not change this report.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        /**
         * Holds null when no msg_no has been seen yet.
         */
        private final String msgNo = messageId;
        private final String transacNo = srlNo;

        public AsyncTaskRunner() {
        }

        @Override
        protected String doInBackground(String... params) {

            // Posts a delivered receipt, with msg_flag "2", for the message that created this
            // task.
            StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST,
                    "https://app-server.example/hrms_webservices/twenty_ten/message_read_flag.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                }
            }) {


                @Override
                protected Map<String, String> getParams() {
                    // receive_time uses a fixed +05:30 offset and Locale.US digits, whatever the
                    // device zone and language are, and it is stamped when Volley builds the body
                    // rather than when the push arrived.
                    SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    s1.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));


                    // LinkedHashMap keeps the fields in insertion order as they are encoded.
                    HashMap<String, String> ht = new LinkedHashMap<>(1);
                    // Concatenating with "" turns a null msgNo into the text "null", whereas
                    // transac_no below falls back to an empty string.
                    ht.put("msg_no", "" + msgNo);
                    ht.put("sevarth_number",SharedPrefUtil.getSevarthId(getApplicationContext()));
                    ht.put("transac_no", transacNo == null ? "" : transacNo);
                    ht.put("msg_flag", "2");
                    ht.put("receive_time", "" + s1.format(new Date()));

                    return ht;
                }
            };
            // The task's own thread only enqueues the request and returns null at once, so the
            // AsyncTask result carries nothing.
            ApplicationData.getInstance().addToRequestQueue(strReq);
            return null;
        }
    }
}
