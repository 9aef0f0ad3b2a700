/*
 * Backs a drop-down list of VehicleDetails items, showing each vehicle number and narrowing the
 * list as the user types. originalData keeps a copy of the items given to the constructor, and
 * each filter pass matches against it. publishResults then replaces the adapter's own items with
 * the matches. getView and getDropDownView both set the row text to getVehicleNumber, replacing
 * whatever the base layout would show.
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

import com.valmevan.mPolice.ems.model.VehicleDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ArrayAdapterForVanNumbers  extends ArrayAdapter<VehicleDetails> implements Filterable {
    /**
     * Copy of the full list; the adapter's own list is cleared on every publish, so this copy is
     * where the full list comes back from.
     */
    private List<VehicleDetails> originalData;
    private List<VehicleDetails> filteredData;

    public ArrayAdapterForVanNumbers(@NonNull Context context, @NonNull List<VehicleDetails> objects) {
        super(context, android.R.layout.simple_dropdown_item_1line, objects);
        this.originalData = new ArrayList<>(objects);
        this.filteredData = new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // The base class supplies the one-line TextView from
        // android.R.layout.simple_dropdown_item_1line, and only its text is changed here.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(getItem(position).getVehicleNumber());
        return textView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setText(Objects.requireNonNull(getItem(position)).getVehicleNumber().toString());
        return textView;
    }

    @Nullable
    @Override
    public VehicleDetails getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Each pass fills a new list, so a list already handed to publishResults is never
                // changed.
                List<VehicleDetails> filteredData = new ArrayList<>();

                if (constraint != null) {
                    // Lowercasing both sides makes the test case-insensitive, so "mh12" finds
                    // "MH12AB1234"; spaces around the typed text are ignored.
                    String filterString = constraint.toString().toLowerCase().trim();

                    for (VehicleDetails data : originalData) {
                        if (data.getVehicleNumber().toLowerCase().contains(filterString)) {
                            filteredData.add(data);
                        }
                    }
                }

                // A null or zero-length constraint shows all vehicles again instead of an empty
                // match list.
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
                // The adapter's list is replaced in full with the published values before
                // listeners are notified.
                clear();
                addAll((List) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
