/*
 * Fills a ListView of contacts or groups for multi-forward picking, where each entry is one string
 * whose fields are joined by Common.str_divider: field 0 is an id, field 1 the shown name and
 * field 2 a profile picture value. The constructor filters and sorts once, using the search text
 * it is given, and switches between the list and the no-result text. Afterwards getCount and
 * getItem read searchList when that text is non-empty and multiList otherwise. getView draws each
 * row, keeps picture values in the "info" preferences, and shades rows whose id the activity holds
 * in ids.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMultiForward;
import com.valmevan.mPolice.util.Common;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MultiFwdAdapter extends BaseAdapter {

    private ActivityMultiForward context;
    /**
     * searchList starts empty and is filled only when search is non-empty; multiList is the
     * caller's own list, so the sort below reorders it in place.
     */
    private ArrayList<String> multiList, searchList = new ArrayList<>();
    /**
     * search is fixed at construction and is read by length here and in getCount and getItem, so
     * it must not be null, and new search text needs a new adapter.
     */
    private String search;
    public SharedPreferences pref;

    public MultiFwdAdapter(ActivityMultiForward context, ArrayList<String> multiList, String search, ListView formList, TextViewVerdana txt_no_result) {
        this.context = context;
        this.multiList = multiList;
        this.search = search;
        pref = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        if (multiList.size() == 0) {
            formList.setVisibility(View.GONE);
            txt_no_result.setVisibility(View.VISIBLE);
            txt_no_result.setText(R.string.no_member_found);
        } else {
            txt_no_result.setVisibility(View.GONE);
            formList.setVisibility(View.VISIBLE);
            Comparator<String> comparator = new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    // Orders by field 1 with the case-sensitive String.compareTo, so "Zeta" sorts
                    // before "alpha" because upper-case letters have lower code points; an entry
                    // without a divider has no field 1 and throws.
                    return s1.split(Common.str_divider)[1].compareTo(s2.split(Common.str_divider)[1]);
                }
            };
            if (multiList.size() > 0 && search.length() == 0) {
                Collections.sort(multiList, comparator);
            } else if (search.length() > 0) {
                for (int counter = 0; counter < multiList.size(); counter++) {
                    // The match ignores case and may fall anywhere in the name, so search "li"
                    // keeps both "Lime" and "Quality".
                    if (multiList.get(counter).split(Common.str_divider)[1].toLowerCase().contains(search.toLowerCase())) {
                        searchList.add(multiList.get(counter));
                    }
                }
                if (searchList.size() == 0) {
                    formList.setVisibility(View.GONE);
                    txt_no_result.setVisibility(View.VISIBLE);
                    txt_no_result.setText(R.string.no_contact_or_group_found);
                } else {
                    formList.setVisibility(View.VISIBLE);
                    txt_no_result.setVisibility(View.GONE);
                    Collections.sort(searchList, comparator);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return search.length() > 0 ? searchList.size() : multiList.size();
    }

    @Override
    public Object getItem(int location) {
        return search.length() > 0 ? searchList.get(location) : multiList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView = convertView;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.view_fwdlist, null);
            viewHolder.profile = rowView.findViewById(R.id.img_fwdlist_profile_img);
            viewHolder.user = rowView.findViewById(R.id.txt_fwdlist_user);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The id keys the stored picture as id + "profile_picture", and the lookup returns "" when
        // nothing has been stored yet.
        String id = getItem(position).toString().split(Common.str_divider)[0], profile_picture = getItem(position).toString().split(Common.str_divider)[2], local_profile_picture = pref.getString(id + "profile_picture", "");
        ImageView img_profile = viewHolder.profile;
        // The literal string "null" counts as no picture; only when neither the entry nor the
        // stored value has one is the gray default drawn, made circular to match the Glide
        // circleCrop below.
        if (profile_picture.equalsIgnoreCase("null") && (local_profile_picture.equals("") || local_profile_picture.equalsIgnoreCase("null"))) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.profile_icon_gray));
            drawable.setCircular(true);
            viewHolder.profile.setImageDrawable(drawable);
        } else {
            // The entry's picture is stored when nothing was stored yet or the stored value is
            // "null"; otherwise the stored value wins. For example, entry "a.jpg" with stored ""
            // stores and loads "a.jpg", while entry "a.jpg" with stored "b.jpg" still loads
            // "b.jpg".
            if ((!profile_picture.equalsIgnoreCase("null") && local_profile_picture.equals("")) || local_profile_picture.equalsIgnoreCase("null"))
                pref.edit().putString(id + "profile_picture", profile_picture).apply();

            Glide.with(context).load(pref.getString(id + "profile_picture", "")).circleCrop().placeholder(R.drawable.profile_icon_gray).error(R.drawable.profile_icon_gray).into(img_profile);
        }
        viewHolder.user.setText(getItem(position).toString().split(Common.str_divider)[1]);

        // A row whose id is in the activity's ids gets the selected background, and every other
        // row is reset to transparent so a recycled row does not keep an earlier highlight.
        rowView.setBackgroundResource(context.ids.contains(getItem(position).toString().split(Common.str_divider)[0]) ? R.color.list_selected_bg_color : android.R.color.transparent);
        return rowView;
    }

    static class ViewHolder {
        ImageView profile;
        TextViewVerdana user;
    }
}
