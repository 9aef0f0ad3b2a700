/*
 * Backs a drop-down list of EvidType items, showing each one's name and narrowing the list as the
 * user types. The constructor keeps a copy of the given items in originalData, and the filter
 * matches typed text against that copy. publishResults then replaces the adapter's items with the
 * matches. getView and getDropDownView both show getName in place of the base layout's text.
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

import com.valmevan.mPolice.ems.model.EvidType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CustomAutoCompleteAdapter extends ArrayAdapter<EvidType> implements Filterable {
    /**
     * Unfiltered copy of the items; the adapter's own list is emptied on each publish, so every
     * filter pass reads from here.
     */
    private List<EvidType> originalData;
    private List<EvidType> filteredData;

    public CustomAutoCompleteAdapter(@NonNull Context context, @NonNull List<EvidType> objects) {
        super(context, android.R.layout.simple_dropdown_item_1line, objects);
        this.originalData = new ArrayList<>(objects);
        this.filteredData = new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // The reused or newly inflated one-line TextView from the base class gets the type's name
        // as its text.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(getItem(position).getName());
        return textView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setText(Objects.requireNonNull(getItem(position)).getName().toString());
        return textView;
    }

    @Nullable
    @Override
    public EvidType getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A new list for each pass, so results already handed to publishResults are not
                // changed by a later pass.
                List<EvidType> filteredData = new ArrayList<>();

                if (constraint != null) {
                    // Case-insensitive substring match on trimmed text, so " doc" matches a type
                    // named "Documents".
                    String filterString = constraint.toString().toLowerCase().trim();

                    for (EvidType data : originalData) {
                        if (data.getName().toLowerCase().contains(filterString)) {
                            filteredData.add(data);
                        }
                    }
                }

                // Empty or null text restores the whole list; text of only spaces trims to "",
                // which every name contains, so it also matches everything.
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
                // The visible items are cleared and refilled from the results, then the view is
                // told to redraw.
                clear();
                addAll((List) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
