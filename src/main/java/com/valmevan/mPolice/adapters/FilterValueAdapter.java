/*
 * Shows a list of choices as checkboxes and records each tick in the item models' selected flag.
 * With singleChecked true it behaves like a radio group: ticking one item sets every item with the
 * same id to that state, clears all others, then redraws the whole list. With singleChecked false
 * each checkbox updates only its own item. Exceptions in binding and in the tick handler are
 * printed and otherwise ignored.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.SearchItemModule;

import java.util.List;

public class FilterValueAdapter extends RecyclerView.Adapter<FilterValueAdapter.Holder> {

    private Context context;
    private List<SearchItemModule> itemList;
    private boolean singleChecked;

    public FilterValueAdapter(Context context, List<SearchItemModule> itemList, boolean singleChecked) {
        this.context = context;
        this.itemList = itemList;
        this.singleChecked = singleChecked;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.e_awaas_simple_list_item_choice_activity, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        try {
            // A null or empty value leaves the label text unchanged.
            if (itemList.get(position).getValue() != null && !itemList.get(position).getValue().isEmpty()) {
                holder.textLabel.setText("" + itemList.get(position).getValue());
            }

            // Removing the old listener first stops setChecked below from running a recycled row's
            // handler and writing this item's state onto another item.
            holder.textLabel.setOnCheckedChangeListener(null);
            holder.textLabel.setChecked(itemList.get(position).isSelected());
            holder.textLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        // Example: ids A, B and C with A selected. Ticking B sets A false, B true
                        // and C false. Unticking B leaves all three false, so single mode allows
                        // no selection at all.
                        if (singleChecked) {
                            if (itemList != null && itemList.size() > 0) {
                                for (int j = 0; j < itemList.size(); j++) {
                                    if (itemList.get(j).getId().equals(itemList.get(position).getId())) {
                                        itemList.get(j).setSelected(isChecked);
                                    } else {
                                        itemList.get(j).setSelected(false);
                                    }
                                }

                            }
                            notifyDataSetChanged();
                        } else {
                            // No redraw is needed here, since only this row's box changed and it
                            // already shows the new state.
                            itemList.get(position).setSelected(isChecked);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        CheckBox textLabel;

        public Holder(View view) {
            super(view);
            textLabel = view.findViewById(R.id.textLabel);
        }
    }

}
