/*
 * Supplies spinner rows from a list of strings, one freshly inflated pfc_spinner_raw view per
 * index, with that index's string as its text. Even indexes (0, 2, 4…) get a dark blue text
 * colour, and odd ones keep the layout's colour.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class CustomSpinAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> NameList;
    private LayoutInflater inflter;

    public CustomSpinAdapter(Context applicationContext, ArrayList<String> NameList) {
        this.context = applicationContext;
        this.NameList = NameList;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // The list is held by reference, so the count is its current size each time the spinner
        // asks.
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
        // The passed-in view is not reused; each call inflates a new row with no parent.
        view = inflter.inflate(R.layout.pfc_spinner_raw, null);
        TextViewVerdana spin_txt = view.findViewById(R.id.txt_spinner);
        if (i % 2 == 0) {
            spin_txt.setTextColor(Color.parseColor("#1a237e"));
            spin_txt.setTextColor(Color.parseColor("#1a237e"));
        }
        spin_txt.setText(NameList.get(i).toString());
        return view;
    }
}
