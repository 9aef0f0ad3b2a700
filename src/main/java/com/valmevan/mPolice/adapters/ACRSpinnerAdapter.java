/*
 * Supplies spinner rows that show each sub-unit's unit name from the list given at construction.
 * getView inflates a new pfc_spinner_raw row on every call and ignores the recycled view. getItem
 * returns null and getItemId returns 0, so callers must map the selected position back to the list
 * themselves.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.ACRSubUnitModel;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class ACRSpinnerAdapter extends BaseAdapter {

    private LayoutInflater inflter;

    private ArrayList<ACRSubUnitModel> NameList;
    private Context context;

    public ACRSpinnerAdapter(Context applicationContext, ArrayList<ACRSubUnitModel> NameList) {
        this.context = applicationContext;
        this.NameList = NameList;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return NameList.size();
    }

    @Override
    public Object getItem(int i) {
        // There is no item lookup through the adapter. The selection is identified only by its
        // position in NameList.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflating with a null parent means the layout params on the row XML's root are not
        // applied.
        view = inflter.inflate(R.layout.pfc_spinner_raw, null);
        TextViewVerdana tVew = view.findViewById(R.id.txt_spinner);
        tVew.setText(NameList.get(i).getUnit_name());
        return view;
    }
}
