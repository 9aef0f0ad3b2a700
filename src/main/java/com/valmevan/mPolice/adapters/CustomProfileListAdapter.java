/*
 * Shows each ProfileListModel as a checkbox row labelled with its role name, and keeps the model's
 * selected flag in step with the checkbox. The adapter holds the caller's list by reference, so
 * after the user taps, the caller can read which roles were ticked from those same model objects.
 * Each bind first detaches the old listener, then sets the box from the model, then attaches a new
 * listener that writes taps back to the model at that position.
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
import com.valmevan.mPolice.models.ProfileListModel;

import java.util.List;

public class CustomProfileListAdapter extends RecyclerView.Adapter<CustomProfileListAdapter.Holder> {

    private Context context;
    private List<ProfileListModel> profileList;

    public CustomProfileListAdapter(Context context, List<ProfileListModel> profileList) {
        this.context = context;
        this.profileList = profileList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_layout, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        try {
            // A null or empty role name gives a blank label; the text is set in both cases, so a
            // recycled row never keeps the previous role's name.
            if (profileList.get(position).getRole_name() != null && !profileList.get(position).getRole_name().isEmpty()) {
                holder.textLabel.setText("" + profileList.get(position).getRole_name());
            } else {
                holder.textLabel.setText("");
            }

            // The listener is removed before setChecked because setChecked fires it. A recycled
            // holder still carries the listener bound to its earlier position, and that listener
            // would otherwise copy this row's state into the other model.
            holder.textLabel.setOnCheckedChangeListener(null);

            //if true, your checkbox will be selected, else unselected
            holder.textLabel.setChecked(profileList.get(position).isSelected());

            holder.textLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profileList.get(position).setSelected(true);
                    } else {
                        profileList.get(position).setSelected(false);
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
        return profileList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        CheckBox textLabel;

        public Holder(View itemView) {
            super(itemView);

            textLabel = itemView.findViewById(R.id.checkbox);

        }
    }
}
