/*
 * Backs a filterable list of entries whose text may hold ';'-separated fields. Each row shows the
 * second field as its label and tints entries whose third field is "1". The filter searches a
 * separate list, tempItems, taken at construction or by setdata, and publishes its matches into
 * the displayed list through clear and add. getItem reads from the objects field, and getView
 * takes each row's text from it.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    private ArrayList<String> objects;
    private ArrayList<String> tempItems;

    public CustomSpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> objects, boolean flag) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
        // tempItems is a new ArrayList copy, so the filter's source keeps its entries while the
        // displayed list is cleared and refilled.
        tempItems = new ArrayList<String>(objects);

    }
    public void setdata(ArrayList<String> tempitem) {
        // Copies the given list into the filter source, then runs an empty filter, which
        // publishes that whole copy.
        tempItems = new ArrayList<String>(tempitem);
        CustomSpinnerAdapter.this.notifyDataSetChanged();
        nameFilter.filter("");
    }

    @Override
    public String getItem(int position) {
        return objects.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.spiner_row, null);

        TextViewVerdana label = view.findViewById(R.id.cust_view);
        // Example: "12;Station A;1" splits into three fields, so the label is "Station A" in
        // colorPrimaryDark. "12;Station A" shows "Station A" in the default colour, and "Station
        // A", with no ';', shows its whole text.
        String[] data = getItem(position).split(";");


        if (getItem(position).contains(";") && data.length > 1) {
            label.setText(data[1]);
        } else {
            label.setText(getItem(position));
        }

        if (data.length == 3) {
            if (data[2].equals("1")) {
                label.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            }
        }


        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    protected Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {

            // A chosen result becomes its whole entry string, ';' fields included, not only the
            // shown label.
            return (String) resultValue;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            try {

                // Matching ignores case and looks at the shown field: "st" keeps "12;Station A"
                // because "station a" contains "st". A null or empty constraint returns all of
                // tempItems.
                if (constraint != null && constraint.length() > 0) {
                    ArrayList<String> tempItem = new ArrayList<String>();
                    for (int i = 0; i < tempItems.size(); i++) {

                        // An entry with no second field is searched by its whole text, as it is shown.
                        String[] fields = tempItems.get(i).split(";");
                        String shown = fields.length > 1 ? fields[1] : tempItems.get(i);
                        if (shown.toLowerCase().startsWith(constraint.toString().toLowerCase())
                                || shown.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            tempItem.add(tempItems.get(i));
                        }
                    }
                    filterResults.values = tempItem;
                    filterResults.count = tempItem.size();
                } else {
                    filterResults.values = tempItems;
                    filterResults.count = tempItems.size();
                }

            } catch (Exception e) {
            }

            // If the loop throws, the exception is dropped and the returned results keep their
            // defaults, with count 0.
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            ArrayList<String> filterList = (ArrayList<String>) results.values;

            // When there are matches, the displayed list is cleared and refilled from them. When
            // there are none, it is refilled from objects only if the constraint is empty or null,
            // and is otherwise left as it was.
            if (results != null && results.count > 0) {
                clear();
                for (int i = 0; i < filterList.size(); i++) {
                    add(filterList.get(i));
                    notifyDataSetChanged();
                }

            } else if (constraint != null && constraint.length() < 1) {
                addAll(objects);
            } else if (constraint == null) {
                addAll(objects);
            }

            // An empty result ends with notifyDataSetInvalidated before the final
            // notifyDataSetChanged; a non-empty one gets notifyDataSetChanged twice.
            if (results != null && results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

            notifyDataSetChanged();

        }
    };


}
