/*
 * Shows chat entries as message bubbles in a list, one row per entry. Each entry is one string
 * split on Common.str_divider: field 0 is the sender flag, field 2 the message, field 3 the
 * attachment, field 4 the time and field 5 the status. getView reuses rows through ViewHolder and,
 * for each row, sets the side, the attachment preview, the date and the status icon, and resends
 * queued offline messages. Tapping an attachment opens it according to its name prefix. If storage
 * permission is missing, the tap saves the URL and view in two fields and requests permission, and
 * onAttachRequestResult later repeats the action from those fields.
 */
package com.valmevan.mPolice.adapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityChat;
import com.valmevan.mPolice.fragment.AudioPlayerDialog;
import com.valmevan.mPolice.util.Common;
import com.valmevan.mPolice.util.DownloadDocTask;
import com.valmevan.mPolice.util.ImageDialogFragment;
import com.valmevan.mPolice.util.TextViewVerdana;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.property.FormattedName;
import ezvcard.property.Telephone;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Reads ids, preferences, the list view and the multi-select state straight from ActivityChat, so
 * it only works inside that activity.
 */
public class ChatAdapter extends BaseAdapter {

    /**
     * Used both as the Context for resources, Glide and intents and as the source of the
     * activity's shared state.
     */
    private ActivityChat ca;
    private ArrayList<String> chats;
    /**
     * Copied once in the constructor, so later changes to ca.uid or ca.senduid are not seen. uid
     * names the local folder and is sent as sender_id; suid is sent as receiver_id and starts the
     * offline-queue key.
     */
    private String uid, suid;
    /**
     * Set only when a tap finds storage permission missing, and read back by
     * onAttachRequestResult.
     */
    private ImageView sel_img;
    private String sel_attachUrl;

    public ChatAdapter(ActivityChat ca, ArrayList<String> chats) {
        this.ca = ca;
        uid = ca.uid;
        suid = ca.senduid;
        this.chats = chats;

        Collections.sort(chats, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Entries are sorted in place by the "yyyy-MM-dd HH:mm:ss" time in field 4,
                // oldest first. The caller's list is the one stored and shown, so its order
                // changes too. A field that does not parse, such as the literal "null",
                // sorts after every parsed time.
                Date d1 = parseChatTime(o1);
                Date d2 = parseChatTime(o2);
                // Example: o1 unparsed and o2 parsed gives 1, so o1 goes after o2. Two unparsed
                // entries compare as 0, and because Collections.sort is stable they keep their
                // original relative order.
                if (d1 == null || d2 == null) return d1 == null ? (d2 == null ? 0 : 1) : -1;
                return d1.compareTo(d2);
            }
        });
    }

    /**
     * A new formatter is built on every call. Only ParseException is caught, so every entry must
     * have at least five divider-separated fields.
     */
    private static Date parseChatTime(String entry) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(entry.split(Common.str_divider)[4]);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public Object getItem(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever entries are inserted or reordered.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        final ViewHolder holder;

        // Setup that never changes per entry is done only here, when a view is inflated: header
        // and attachment hidden, corners hidden, max widths. Recycled rows keep this setup. The
        // width is two thirds of the parent's width at that moment; for example, a 1000 px parent
        // gives 1000/3 = 333, and 333*2 = 666.
        if (view == null) {

            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) ca.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //set content view from XML
            view = inflater.inflate(R.layout.view_chat, null);
            holder.fl_message = view.findViewById(R.id.fl_chat_message);
            holder.ll_message = view.findViewById(R.id.ll_chat_message);
            holder.header = view.findViewById(R.id.txt_chat_header);
            holder.attachment = (ImageView) view.findViewById(R.id.img_chat_attachment);
            holder.message = (TextViewVerdana) view.findViewById(R.id.txt_chat_message);
            holder.date = view.findViewById(R.id.txt_chat_date);
            holder.status = (TextViewVerdana) view.findViewById(R.id.txt_chat_status);

            holder.header.setMaxWidth(parent.getWidth() / 3 * 2);
            holder.header.setSingleLine(true);
            holder.message.setMaxWidth(parent.getWidth() / 3 * 2);

            holder.header.setVisibility(View.GONE);
            holder.attachment.setVisibility(View.GONE);

            holder.img_left = view.findViewById(R.id.img_chat_corner_left);
            holder.img_right = view.findViewById(R.id.img_chat_corner_right);
            holder.line = view.findViewById(R.id.view_line);

            holder.img_left.setVisibility(View.GONE);
            holder.img_right.setVisibility(View.GONE);
            holder.root = view;
            // The holder rides on the view's tag so that a recycled row skips the findViewById
            // lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The entry is split again for each field. Field 1 is not read here, and reading field 5
        // needs at least six fields.
        boolean sender = Boolean.parseBoolean(getItem(pos).toString().split(Common.str_divider)[0]);
        String message = getItem(pos).toString().split(Common.str_divider)[2];
        String attachment = getItem(pos).toString().split(Common.str_divider)[3];
        String datetime = getItem(pos).toString().split(Common.str_divider)[4];
        String status = getItem(pos).toString().split(Common.str_divider)[5];
        // att stays empty when the attachment field is empty or the literal "null", and every is_*
        // flag below is then false.
        String att = "";

        if (!attachment.equalsIgnoreCase("") && !attachment.equalsIgnoreCase("null")) {
            // Keeps only the last path segment. For example, "a/b/img_5.jpg" gives "img_5.jpg".
            if (attachment.contains("/"))
                att = attachment.split("/")[attachment.split("/").length - 1];
            else att = attachment;
        }

        String folderName = "";

        if (!att.equalsIgnoreCase("")) {
            // The folder is the app name plus a suffix from the prefix. For example, "aud_x.m4a"
            // gives the app name plus "Audio". An unknown prefix gives the app name alone.
            folderName = ca.getResources().getString(R.string.app_name) + (att.startsWith("aud_") ? "Audio" : att.startsWith("vid_") ? "Video" :
                    att.startsWith("img_") ? "Images" : att.startsWith("doc_") ? "Documents" : att.startsWith("con_") ? "Contact" : "");
        }

        // The root is Common.newrootPath above API level 29 (Q) and Common.rootPath otherwise. The
        // full path is root/uid/folder/att, and the attachment counts as downloaded when this file
        // exists.
        File local_file = new File((Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? Common.newrootPath : Common.rootPath) + File.separator + uid + File.separator
                + folderName + File.separator + att);

        boolean is_img = (!att.equalsIgnoreCase("") && att.startsWith("img_"));
        boolean is_video = (!att.equalsIgnoreCase("") && att.startsWith("vid_"));
        boolean is_cont = (!att.equalsIgnoreCase("") && att.startsWith("con_"));
        boolean is_audio = (!att.equalsIgnoreCase("") && att.startsWith("aud_"));
        // A map is spotted when the last segment starts with "staticmap?", that is, the query
        // string that follows the endpoint name.
        boolean is_map = (!att.equalsIgnoreCase("") && att.startsWith("staticmap?"));

        // The corners, background and gravity are set on every bind in both branches, so a
        // recycled row never keeps the previous entry's side.
        holder.img_left.setVisibility(sender ? View.GONE : View.VISIBLE);
        holder.img_right.setVisibility(sender ? View.VISIBLE : View.GONE);
        holder.ll_message.setBackgroundResource(sender ? R.drawable.back_msg_sent : R.drawable.back_msg_received);

        int dir = Gravity.LEFT;

        if (sender) {
            dir = Gravity.RIGHT;
        }

        // Sent messages hug the right edge and received ones the left.
        holder.fl_message.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, dir));

        int margin = ca.getResources().getDimensionPixelSize(R.dimen.four);

        // The short underline is twnty wide and one high, sits at the bottom on the same side as
        // the bubble, and has a margin of four on each side.
        @SuppressLint("RtlHardcoded") FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ca.getResources().getDimensionPixelSize(R.dimen.twnty),
                ca.getResources().getDimensionPixelSize(R.dimen.one), Gravity.BOTTOM | dir);

        layoutParams.setMargins(margin, 0, margin, 0);

        holder.line.setLayoutParams(layoutParams);

        holder.message.setLinksClickable(true);

        String contactLabel = "Contact";

        // A contact shows its label plus the formatted name of the first vCard in the local file.
        // The receiver sees "Add Contact", and the label stands alone until the file exists.
        if (is_cont) {

            try {

                if (!sender) contactLabel = "Add Contact";

                if (local_file.exists()) {
                    VCard vCard = Ezvcard.parse(local_file).first();
                    FormattedName formattedName = vCard.getFormattedName();

                    String name = formattedName.getValue();

                    holder.message.setText(contactLabel + ":\n " + name);
                } else {
                    holder.message.setText(contactLabel);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            holder.message.setText(message.startsWith("staticmap?") ? "Location" : message);

        Pattern urlPattern = Pattern.compile("(http\\:\\/\\/|https\\:\\/\\/){1}([a-z0-9][a-z0-9\\-]*\\.)+[a-z0-9][a-z0-9\\-]*");
        Linkify.addLinks(holder.message, urlPattern, "");

        if (!attachment.equalsIgnoreCase("") && !attachment.equalsIgnoreCase("null")) {

            holder.attachment.setVisibility(View.VISIBLE);

            // Images, maps and videos get the twohundered square; contacts, audio and documents
            // get the fifty square.
            int size = ca.getResources().getDimensionPixelSize((is_img || is_map || is_video) ? R.dimen.twohundered : R.dimen.fifty);
            LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(size, size);
            ly.gravity = Gravity.CENTER;

            holder.attachment.setLayoutParams(ly);

            // A map is loaded from its URL by Glide and never saved to the local folder.
            if (is_map) {
                Glide.with(ca).load(attachment).placeholder(R.drawable.circular_progress_dialog).into(holder.attachment);
            } else if (!local_file.exists() && attachment.startsWith("http")) {
                holder.attachment.setImageBitmap(BitmapFactory.decodeResource(ca.getResources(),
                        R.drawable.download_bg_gray));

                if (ContextCompat.checkSelfPermission(ca, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ca,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (ca.pref.getBoolean(uid + "isAutoDownload", true)) {
                        DownloadDocTask doc_task = new DownloadDocTask(ca, uid, att, holder.attachment);
                        // SERIAL_EXECUTOR runs queued downloads one after another instead of all
                        // at once.
                        doc_task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, attachment);
                    }
                }
            } else {
                // This branch also covers a non-http attachment whose local file is missing.
                if (is_img || is_video)
                    Glide.with(ca).load(local_file.getAbsolutePath()).placeholder(R.drawable.circular_progress_dialog).into(holder.attachment);
                else
                    holder.attachment.setImageResource(is_cont ? R.drawable.profile_icon_gray : R.drawable.file);
            }

            // A long press toggles the row's checked state in the activity's list.
            holder.attachment.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    ca.list_chat.setItemChecked(pos, !ca.list_chat.isItemChecked(pos));

                    return true;
                }
            });

            // att is assigned more than once, so it needs a final copy before the anonymous
            // listener can capture it. The flags are copied alongside it.
            final String finalAtt = att;
            final boolean finalIs_cont = is_cont;
            final boolean finalIs_img = is_img;
            final boolean finalIs_map = is_map;
            final boolean finalIs_audio = is_audio;
            holder.attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // In multi-select mode a tap only toggles the row's check, the same as a long
                    // press.
                    if (!ca.ismultimode) {

                        ca.sel_att_pos = pos;

                        if (ContextCompat.checkSelfPermission(ca, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ca,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                            if (finalIs_map) {

                                Uri uri = Uri.parse(attachment);
                                String query = uri.getQueryParameter("center");
                                String[] coordinates = query.split(",");
                                String latitude = coordinates[0];
                                String longitude = coordinates[1];

                                String place = uri.getQueryParameter("place");

                                String uriBegin = "geo:" + latitude + "," + longitude;
                                String uriString = uriBegin + "?z=17&q=" + place + "@" + latitude + "," + longitude;
                                Uri mapuri = Uri.parse(uriString);

                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, mapuri);

                                ca.startActivity(intent);

                            } else {
                                // A receiver's tap downloads a missing remote file even when
                                // auto-download is off. The sender's own attachments never
                                // download here.
                                if (!sender && !local_file.exists() && attachment.startsWith("http")) {
                                    DownloadDocTask doc_task = new DownloadDocTask(ca, uid, finalAtt, holder.attachment);
                                    doc_task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, attachment);
                                } else {
                                    // If the local file is still missing and was not downloadable,
                                    // the tap does nothing.
                                    if (local_file.exists()) {
                                        // Only the receiver gets the add-contact screen, filled
                                        // with the first vCard's name and first phone number under
                                        // request code 1. For the sender, a contact tap falls
                                        // through every branch and does nothing.
                                        if (!sender && finalIs_cont) {

                                            try {

                                                VCard vCard = Ezvcard.parse(local_file).first();
                                                FormattedName formattedName = vCard.getFormattedName();

                                                String name = formattedName.getValue();

                                                List<Telephone> phoneNumbers = vCard.getTelephoneNumbers();
                                                String phone = phoneNumbers.get(0).getText();

                                                Intent add_cont = new Intent(ContactsContract.Intents.Insert.ACTION);
                                                add_cont.setType(ContactsContract.Contacts.CONTENT_TYPE);
                                                add_cont.putExtra(ContactsContract.Intents.Insert.NAME, name);
                                                add_cont.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                                                ca.startActivityForResult(add_cont, 1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else if (finalIs_img) {
                                            ImageDialogFragment editPhoto = new ImageDialogFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("path", String.valueOf(local_file.getAbsolutePath()));
                                            editPhoto.setArguments(bundle);
                                            editPhoto.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
                                            editPhoto.show(ca.getFragmentManager(), "ImageDialog");
                                        } else if (finalIs_audio) {
                                            AudioPlayerDialog media = new AudioPlayerDialog();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("uriString", String.valueOf(Uri.parse(local_file.getAbsolutePath())));
                                            media.setArguments(bundle);
                                            media.show(ca.getFragmentManager(), "MediaDialog");
                                        } else if (!finalIs_map && !finalIs_cont) {
                                            try {
                                                openFile(ca, local_file);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }

                        } else {
                            // Keeps the tapped URL and view so onAttachRequestResult can finish
                            // the action. The request code is the one the activity checks in its
                            // permission result.
                            sel_attachUrl = attachment;
                            sel_img = holder.attachment;
                            ca.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, ActivityChat.ATTACH_PERMISSION_REQUEST_CODE);
                        }
                    } else {
                        ca.list_chat.setItemChecked(pos, !ca.list_chat.isItemChecked(pos));
                    }
                }
            });

        } else {
            holder.attachment.setVisibility(View.GONE);
        }

        // An entry from a day other than today shows the day and short month name. One from today
        // shows a 12-hour time; for example, "14:30:00" gives "02:30 PM".
        if (!datetime.equalsIgnoreCase("null")) {

            try {

                if (!datetime.split(" ")[0].equalsIgnoreCase(new SimpleDateFormat("yyyy-MM-dd",
                        Locale.US).format(new Date(System.currentTimeMillis())))) {
                    holder.date.setText(new SimpleDateFormat("dd MMM", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd",
                            Locale.US).parse(datetime.split(" ")[0])));
                } else {
                    holder.date.setText(new SimpleDateFormat("hh:mm aa", Locale.US).format(new SimpleDateFormat("HH:mm:ss",
                            Locale.US).parse(datetime.split(" ")[1])));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else if (datetime.equalsIgnoreCase("null")) holder.date.setText("");

        // The status icon shows only on sent messages whose status field is not "null".
        holder.status.setVisibility((sender && !status.equalsIgnoreCase("null")) ? View.VISIBLE : View.GONE);

        if (sender && !status.equalsIgnoreCase("null")) {
            // "1" shows the read icon and "0" the unread icon. Any other value, including "-1",
            // shows the offline icon.
            holder.status.setText(status.equals("1") ? R.string.icon_chat_read : status.equals("0") ? R.string.icon_chat_unread : R.string.icon_chat_offline);

            // resend a message that is still queued as offline and has no call in progress
            if (status.equals("-1") && Common.offline.contains(suid + "~" + getItem(pos).toString()) && !Common.wscall.contains(getItem(pos).toString())) {
                HashMap<String, String> map = new HashMap<>(1);

                map.put("sender_id", "U_" + uid);
                map.put("receiver_id", "U_" + suid);
                map.put("message", message);
                // "null" becomes an empty attachment and an http URL is sent as is. Anything else
                // is treated as a local path and encoded by Common.generateByteArrayString.
                map.put("attachment", !attachment.equalsIgnoreCase("null") ? attachment.startsWith("http") ? attachment :
                        Common.generateByteArrayString(new File(attachment)) : "");

                // The entry joins wscall before the call starts, so later binds of this row skip
                // the resend.
                Common.wscall.add(getItem(pos).toString());
                Common.callWebService(ca, ca.pref, uid, suid, ca.valsUserDetails, chats, pos, getItem(pos).toString(), map, "https://backend.example/hrms_webservices/twenty_ten/wsSendChat.php", "SendChat");
            }
        }

        return view;
    }

    /**
     * Must run only after a tap has stored sel_attachUrl and sel_img. Unlike the tap handler, it
     * downloads whenever the local file is missing, whether or not the row was sent by this user,
     * and it opens the add-contact screen for any contact.
     */
    public void onAttachRequestResult() {

        String url = sel_attachUrl;
        ImageView view = sel_img;

        // A URL with no "/" gives the whole string as the name.
        String att = url.split("/")[url.split("/").length - 1];

        String folderName = "";

        if (!att.equalsIgnoreCase("")) {
            folderName = ca.getResources().getString(R.string.app_name) + (att.startsWith("aud_") ? "Audio" : att.startsWith("vid_") ? "Video" :
                    att.startsWith("img_") ? "Images" : att.startsWith("doc_") ? "Documents" : att.startsWith("con_") ? "Contact" : "");
        }

        // No empty check is needed here, because an empty name fails every startsWith test.
        boolean is_img = (att.startsWith("img_"));
        boolean is_video = (att.startsWith("vid_"));
        boolean is_audio = (att.startsWith("aud_"));
        boolean is_cont = (att.startsWith("con_"));
        boolean is_map = (att.startsWith("staticmap?"));

        File local_file = new File((Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? Common.newrootPath : Common.rootPath) + File.separator + uid + File.separator
                + folderName + File.separator + att);

        // Builds the same geo URI as the tap handler, from the center and place query values.
        if (is_map) {

            Uri uri = Uri.parse(url);
            String query = uri.getQueryParameter("center");
            String[] coordinates = query.split(",");
            String latitude = coordinates[0];
            String longitude = coordinates[1];

            String place = uri.getQueryParameter("place");

            String uriBegin = "geo:" + latitude + "," + longitude;
            String uriString = uriBegin + "?z=17&q=" + place + "@" + latitude + "," + longitude;
            Uri mapuri = Uri.parse(uriString);

            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, mapuri);

            ca.startActivity(intent);
        } else {
            // The download reuses the view that was saved when the tap happened.
            if (!local_file.exists()) {

                DownloadDocTask doc_task = new DownloadDocTask(ca, uid, att, view);
                doc_task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, url);

            } else {
                if (local_file.exists()) {

                    if (is_cont) {

                        try {

                            VCard vCard = Ezvcard.parse(local_file).first();
                            FormattedName formattedName = vCard.getFormattedName();

                            String name = formattedName.getValue();

                            List<Telephone> phoneNumbers = vCard.getTelephoneNumbers();
                            String phone = phoneNumbers.get(0).getText();

                            Intent add_cont = new Intent(ContactsContract.Intents.Insert.ACTION);
                            add_cont.setType(ContactsContract.Contacts.CONTENT_TYPE);
                            add_cont.putExtra(ContactsContract.Intents.Insert.NAME, name);
                            add_cont.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                            ca.startActivityForResult(add_cont, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (is_img) {
                        ImageDialogFragment editPhoto = new ImageDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("path", local_file.getAbsolutePath());
                        editPhoto.setArguments(bundle);
                        editPhoto.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
                        editPhoto.show(ca.getFragmentManager(), "ImageDialog");
                    } else if (is_audio) {
                        AudioPlayerDialog media = new AudioPlayerDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("uriString", local_file.getAbsolutePath());
                        media.setArguments(bundle);
                        media.show(ca.getFragmentManager(), "MediaDialog");
                    } else if (!is_cont && !is_map) {
                        try {
                            openFile(ca, local_file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }

    }

    /**
     * Hands a local file to whichever app can view its type.
     */
    public void openFile(Context context, File file) throws IOException {

        // The extension is the text after the last dot, in lower case. For example, "doc_12.pdf"
        // gives "pdf". A name with no dot uses the whole name, and an unknown extension uses "*/*".
        String ext = file.getName().split("\\.")[file.getName().split("\\.").length - 1].toLowerCase(Locale.US);

        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mimeType == null) mimeType = "*/*";

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

        // let the receiving app read the file through the file provider
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The authority is the package name, so a FileProvider must be declared with that
        // authority and must cover the file's folder; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(
                context,
                context.getPackageName(),
                file);
        intent.setDataAndType(uri, mimeType);

        // NEW_TASK lets this start from any Context, not just an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no installed app handles the type, the exception is printed and nothing opens.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the views found once at inflation. root is stored alongside them.
     */
    static class ViewHolder {
        FrameLayout fl_message;
        LinearLayout ll_message;
        TextViewVerdana message, date, header, status;
        ImageView attachment;
        View line, root;

        ImageView img_left, img_right;
    }
}
