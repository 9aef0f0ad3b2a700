/*
 * Shows each SubUnitModel as a checkbox row labelled with its sub-unit name, and mirrors the
 * checkbox into the model's selected flag. The list is kept by reference, so the caller sees the
 * ticked sub-units in its own model objects. Binding clears the old listener, sets the checkbox
 * from the model, and then attaches a listener that writes later taps back to that position's
 * model.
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
import com.valmevan.mPolice.models.SubUnitModel;

import java.util.List;

public class CustomSubUnitAdapter extends RecyclerView.Adapter<CustomSubUnitAdapter.Holder> {

    private Context context;
    private List<SubUnitModel> subUnitList;

    public CustomSubUnitAdapter(Context context, List<SubUnitModel> subUnitList) {
        this.context = context;
        this.subUnitList = subUnitList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_layout, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        try {
            // A null or empty name blanks the label rather than skipping it, so a reused row drops
            // the old text.
            if (subUnitList.get(position).getSubUnit_name() != null && !subUnitList.get(position).getSubUnit_name().isEmpty()) {
                holder.textLabel.setText("" + subUnitList.get(position).getSubUnit_name());
            } else {
                holder.textLabel.setText("");
            }

            // setChecked would trigger any attached listener, and a reused holder still has the
            // one from its previous position. Clearing it first keeps this row's state from being
            // written into that other sub-unit.
            holder.textLabel.setOnCheckedChangeListener(null);

            //if true, your checkbox will be selected, else unselected
            holder.textLabel.setChecked(subUnitList.get(position).isSelected());

            holder.textLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        subUnitList.get(position).setSelected(true);
                    } else {
                        subUnitList.get(position).setSelected(false);
                    }
                }
            });
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return subUnitList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        CheckBox textLabel;

        public Holder(View itemView) {
            super(itemView);

            textLabel = itemView.findViewById(R.id.checkbox);
        }
    }
}
