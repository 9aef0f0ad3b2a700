/*
 * Shows SubUnitModel entries as a list of checkboxes and tracks the ticked entries in
 * selectedItems. Each getView reuses the row's holder, attaches a click listener tied to the
 * current item, and then sets the checkbox from that item's membership in selectedItems. Recycled
 * rows therefore always reflect the stored selection. getSelectedItems returns that same list.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.SubUnitModel;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends ArrayAdapter<SubUnitModel> {
    private List<SubUnitModel> dataList;
    private List<SubUnitModel> selectedItems;

    public CustomAdapter(Context context, int resource, List<SubUnitModel> dataList) {
        super(context, resource, dataList);
        this.dataList = dataList;
        this.selectedItems = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // The holder is created only for new rows and stored as the view tag so recycled rows
            // skip findViewById.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_layout, parent, false);
            holder = new ViewHolder();
            holder.checkBox = convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SubUnitModel currentItem = dataList.get(position);

        // A click listener is attached on every bind so a recycled checkbox updates the item it
        // now shows, not the one it showed before. contains and remove use SubUnitModel.equals.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    selectedItems.add(currentItem);
                } else {
                    selectedItems.remove(currentItem);
                }
            }
        });
        // This runs after the listener is set, but setChecked does not fire OnClickListener, so
        // restoring the state never changes selectedItems.
        holder.checkBox.setChecked(selectedItems.contains(currentItem));
        return convertView;
    }

    private static class ViewHolder {
        CheckBox checkBox;
    }

    public List<SubUnitModel> getSelectedItems() {
        return selectedItems;
    }
}
