/*
 * A String ArrayAdapter that displays filteredList, the result of a case-insensitive substring
 * filter over originalList. getCount and getItem read filteredList, so rows follow the last filter
 * result rather than the base adapter's list. getItemPosition maps an item back to its index in
 * the full list. For example, with [Alpha, Beta, Gamma] and filter "ta", getItem(0) is "Beta" and
 * getItemPosition("Beta") is 1.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public class CustomArrayAdapter extends ArrayAdapter<String> implements Filterable {
    private List<String> originalList;
    private List<String> filteredList;
    private Filter filter;

    public CustomArrayAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        // originalList is the caller's own list, not a copy, so later changes to it appear on the
        // next filter run. filteredList starts as a copy showing every item.
        originalList = objects;
        filteredList = new ArrayList<>(originalList);
        filter = new CustomFilter();
    }

    @Override
    public int getCount() {
        return filteredList.size();
    }

    @Override
    public String getItem(int position) {
        return filteredList.get(position);
    }

    public int getItemPosition(String item) {
        // Returns -1 when the item is not in the full list; the search ignores the current filter.
        return originalList.indexOf(item);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class CustomFilter extends android.widget.Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<String> filteredItems = new ArrayList<>();

            // A null or empty constraint restores the whole list.
            if (constraint == null || constraint.length() == 0) {
                filteredItems.addAll(originalList);
            } else {
                String filterPattern = constraint.toString().toLowerCase();
                for (String item : originalList) {
                    if (item.toLowerCase().contains(filterPattern)) {
                        filteredItems.add(item);
                    }
                }
            }

            results.values = filteredItems;
            results.count = filteredItems.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // publishResults runs on the UI thread after performFiltering, so filteredList is
            // swapped only there.
            filteredList = (List<String>) results.values;
            notifyDataSetChanged();
        }
    }
}
