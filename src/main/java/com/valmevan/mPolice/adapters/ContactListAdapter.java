package com.valmevan.mPolice.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityChatList;
import com.valmevan.mPolice.util.Common;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

/**
 * Rows of the messenger: the chat list and the contact search results. Each entry is one string
 * of fields joined by Common.str_divider: 0 id, 1 name, 2 picture URL, 3 designation, 4 division,
 * 5 chat id, 6 last message, 7 last message time, 8 unread count.
 */
public class ContactListAdapter extends BaseAdapter {

    private static final String NO_DATE = "0000-00-00 00:00:00";

    private final ActivityChatList context;
    private final ArrayList<String> contacts;
    private final ListView listView;

    /**
     * Shows the list, or the empty text when there is no entry.
     */
    public ContactListAdapter(ActivityChatList context, ArrayList<String> contacts, ListView listView, TextViewVerdana txt_empty) {
        this.context = context;
        this.contacts = contacts;
        this.listView = listView;
        if (contacts.size() == 0) {
            listView.setVisibility(View.GONE);
            txt_empty.setVisibility(View.VISIBLE);
            txt_empty.setText(R.string.no_member_found);
        } else {
            txt_empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_chatlist, parent, false);
            holder = new ViewHolder();
            holder.profile = convertView.findViewById(R.id.img_chatlist_profile_img);
            holder.user = convertView.findViewById(R.id.txt_chatlist_user);
            holder.message = convertView.findViewById(R.id.txt_chatlist_message);
            holder.date = convertView.findViewById(R.id.txt_chatlist_date);
            holder.count = convertView.findViewById(R.id.txt_chatlist_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String[] fields = contacts.get(position).split(Common.str_divider, -1);
        String picture = field(fields, 2);
        if (picture.isEmpty()) {
            holder.profile.setImageResource(R.drawable.profile_icon_gray);
        } else {
            Glide.with(context).load(picture).circleCrop().placeholder(R.drawable.profile_icon_gray).error(R.drawable.profile_icon_gray).into(holder.profile);
        }

        holder.user.setText(field(fields, 1));

        // The last message when there is one, else the designation and division of the person.
        String message = field(fields, 6);
        if (message.isEmpty()) {
            String desig = field(fields, 3), division = field(fields, 4);
            message = desig + (!desig.isEmpty() && !division.isEmpty() ? ", " : "") + division;
        }
        holder.message.setText(message);

        String date = field(fields, 7);
        holder.date.setVisibility(date.isEmpty() || date.equals(NO_DATE) ? View.GONE : View.VISIBLE);
        holder.date.setText(date);

        String count = field(fields, 8);
        boolean hasUnread = !count.isEmpty() && !count.equals("0");
        holder.count.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        holder.count.setText(count);

        // Rows checked in the add-contacts selection mode are highlighted.
        convertView.setBackgroundResource(listView.isItemChecked(position) ? R.color.list_selected_bg_color : android.R.color.transparent);
        return convertView;
    }

    /**
     * Field i of the record, "" when it is missing or the text "null".
     */
    private static String field(String[] fields, int i) {
        if (i >= fields.length || fields[i] == null || fields[i].equalsIgnoreCase("null")) {
            return "";
        }
        return fields[i].trim();
    }

    static class ViewHolder {
        ImageView profile;
        TextViewVerdana user, message, date, count;
    }
}
