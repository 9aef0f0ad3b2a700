/*
 * Backs a drop-down list of ActsAndSections items, showing each item's case number and narrowing
 * the list as the user types. The constructor copies the given items into originalData, and
 * filtering always works from that copy. The filter's performFiltering builds a list of matches,
 * and publishResults then replaces the adapter's visible items with it. Both getView and
 * getDropDownView write the case number over the base layout's text, so the label comes only from
 * getCase_number.
 */
package com.valmevan.mPolice.ems.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmevan.mPolice.ems.model.ActsAndSections;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ActsNdSectionArrayAdapter extends ArrayAdapter<ActsAndSections> implements Filterable {
    /**
     * Full item list copied at construction; publishResults clears and refills the adapter's own
     * list, so filtering has to start from this copy to get items back.
     */
    private List<ActsAndSections> originalData;
    private List<ActsAndSections> filteredData;

    public ActsNdSectionArrayAdapter(@NonNull Context context, @NonNull List<ActsAndSections> objects) {
        super(context, android.R.layout.simple_dropdown_item_1line, objects);
        this.originalData = new ArrayList<>(objects);
        this.filteredData = new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // The base ArrayAdapter inflates or reuses a one-line TextView, and its default text is
        // then replaced by the case number.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(getItem(position).getCase_number());
        return textView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setText(Objects.requireNonNull(getItem(position)).getCase_number().toString());
        return textView;
    }

    @Nullable
    @Override
    public ActsAndSections getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Each pass builds its own list, so a later pass never touches results still being
                // published.
                List<ActsAndSections> filteredData = new ArrayList<>();

                if (constraint != null) {
                    // Matching is a case-insensitive substring test on trimmed text, so typing "
                    // 12a" matches a case number such as "CR-12A-7".
                    String filterString = constraint.toString().toLowerCase().trim();

                    for (ActsAndSections data : originalData) {
                        if (data.getCase_number().toLowerCase().contains(filterString)) {
                            filteredData.add(data);
                        }
                    }
                }

                // Null or empty text gives every original item. Text of only spaces has a non-zero
                // length but trims to "", which every case number contains, so it also yields the
                // full list.
                if (constraint != null && constraint.length() != 0) {
                    results.values = filteredData;
                    results.count = filteredData.size();
                } else {
                    results.values = originalData;
                    results.count = originalData.size();

                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Clearing and then adding all results swaps the visible items before the list
                // view is told to redraw.
                clear();
                addAll((List) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
