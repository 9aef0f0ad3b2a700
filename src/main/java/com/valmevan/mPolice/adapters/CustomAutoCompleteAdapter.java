package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.valmevan.mPolice.models.ItemList;

import java.util.ArrayList;
import java.util.List;

/**
 * An ArrayAdapter of ItemList entries that shows each entry's getName() instead of its toString().
 * originalData is a snapshot taken at construction, and every filter run searches that snapshot
 * case-insensitively. publishResults then clears the adapter's own contents and refills them with
 * the matches. Because clear and addAll act on the list handed to the constructor, that list grows
 * and shrinks with each filter run while originalData stays the same.
 */
public class CustomAutoCompleteAdapter extends ArrayAdapter<ItemList> implements Filterable {

    private List<ItemList> originalData;
    private List<ItemList> filteredData;

    public CustomAutoCompleteAdapter(Context context, List<ItemList> data) {
        super(context, android.R.layout.simple_dropdown_item_1line, data);
        // This copy keeps the full set available after publishResults has cleared the adapter's
        // list.
        originalData = new ArrayList<>(data);
        filteredData = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates simple_dropdown_item_1line, whose root is a TextView, so the
        // cast holds; the text is then replaced with the name.
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view;
        ItemList item = getItem(position);
        textView.setText(item.getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView textView = (TextView) view;
        ItemList item = getItem(position);
        textView.setText(item.getName());
        return view;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter, so no filter state is shared between callers.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // A fresh filteredData list is built on every run. The search text is trimmed,
                // so a single space becomes "" and matches every item.
                List<ItemList> filteredData = new ArrayList<>();
                if (constraint != null) {
                    String searchString = constraint.toString().toLowerCase().trim();
                    for (ItemList item : originalData) {
                        if (item.getName().toLowerCase().contains(searchString)) {
                            filteredData.add(item);
                        }
                    }
                }

                // The empty check uses the untrimmed constraint, so "" or null publishes
                // originalData itself. Any other text, even only spaces, publishes the computed
                // matches.
                if (constraint == null || constraint.length() == 0) {
                    results.values = originalData;
                    results.count = originalData.size();
                } else {
                    results.values = filteredData;
                    results.count = filteredData.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                // addAll copies the elements into the adapter's list, so publishing originalData
                // does not tie the two lists together.
                addAll((List<ItemList>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
