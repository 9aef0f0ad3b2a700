/*
 * Feeds a list of strings to a spinner-style view, inflating pfc_spinner_raw for each position and
 * showing the string in dark blue text. Its two constructors do the same work, and getCount
 * follows the list size.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> NameList;
    private LayoutInflater inflter;

    /**
     * When the caller passes an ActivityMain, Java picks this more specific overload, which has
     * the same effect as the Context one.
     */
    public SpinnerAdapter(ActivityMain applicationContext, ArrayList<String> districtname) {
        this.context = applicationContext;
        this.NameList = districtname;
        inflter = (LayoutInflater.from(applicationContext));
    }

    public SpinnerAdapter(Context applicationContext, ArrayList<String> districtname) {
        this.context = applicationContext;
        this.NameList = districtname;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return NameList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The convertView argument is ignored, so every call inflates a fresh row with no parent.
        view = inflter.inflate(R.layout.pfc_spinner_raw, null);
        TextViewVerdana names = view.findViewById(R.id.txt_spinner);
        names.setTextColor(Color.parseColor("#1a237e"));
        names.setTextColor(Color.parseColor("#1a237e"));
        names.setText(NameList.get(i));
        return view;
    }
}
