/*
 * Supplies spinner rows for VisitFcmActivity, one text row per string in the name list, with text
 * in a dark blue color.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fire_base.VisitFcmActivity;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class VisitSpinnerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> NameList;
    private LayoutInflater inflter;

    /**
     * Builds the inflater once from the activity for use by all rows.
     */
    public VisitSpinnerAdapter(VisitFcmActivity applicationContext, ArrayList<String> Names) {
        this.context = applicationContext;
        this.NameList = Names;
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
        // Inflates a new row on each call without reusing the given view, and with no parent.
        view = inflter.inflate(R.layout.pfc_spinner_raw, null);
        TextViewVerdana spinnerItem = view.findViewById(R.id.txt_spinner);
        if (i % 2 == 0) {
            spinnerItem.setTextColor(Color.parseColor("#1a237e"));
        } else {
            spinnerItem.setTextColor(Color.parseColor("#1a237e"));
        }
        // The index comes from the spinner and stays below getCount, which is the list size.
        spinnerItem.setText(NameList.get(i));
        return view;
    }
}
