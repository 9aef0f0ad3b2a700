/*
 * Binds a list of string labels to checkbox rows and reports the checked labels to an
 * OnClickListernerData callback. The checked state lives in checkedLabels rather than in the
 * views, so it is restored when rows are recycled and rebound.
 */
package com.valmevan.mPolice.ems.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.OnClickListernerData;

import java.util.ArrayList;

/**
 * Checkbox list of plain strings. checkedLabels collects the labels of checked rows, and the whole
 * list goes to the callback on every change.
 */
public class VanPreAdapter extends RecyclerView.Adapter<VanPreAdapter.ViewHolder> {

    ArrayList<String> listData;
    /**
     * Labels are matched by their text. Two rows with the same label therefore both show as
     * checked on rebind, and remove drops only one copy.
     */
    ArrayList<String> checkedLabels = new ArrayList<>();
    private Context context;
    private OnClickListernerData onClickListernerData;

    public VanPreAdapter(Context context, ArrayList listData, OnClickListernerData onClickListernerData) {

        this.context = context;

        this.listData = listData;

        this.onClickListernerData = onClickListernerData;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pre_list_item_van, parent, false);

        return new VanPreAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        if (listData.get(position) != null && !listData.get(position).toString().isEmpty()) {
            holder.textView.setText(listData.get(position).toString());
            holder.checkBox.setText("" + listData.get(position).toString());
        } else holder.checkBox.setText("");

        // The listener is cleared first because calling setChecked on a recycled box would
        // otherwise fire the previous row's listener and add or remove that row's label.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(listData.get(position) != null && checkedLabels.contains(listData.get(position).toString()));

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checking adds this row's label and unchecking removes it; the callback fires in
                // both cases with the updated list.
                if (isChecked) {
                    checkedLabels.add(listData.get(position).toString());
                    // The same checkedLabels instance is sent on each change, so the receiver sees the
                    // running selection rather than just this item.
                    onClickListernerData.onClick(checkedLabels);
                } else {
                    checkedLabels.remove(listData.get(position).toString());
                    onClickListernerData.onClick(checkedLabels);
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        // One row per entry, including null entries.
        return listData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView textView;


        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.item_van);
            textView = itemView.findViewById(R.id.item_text);

        }
    }


}
