/*
 * Lists employees for a reward recommendation, each with a checkbox. The adapter keeps the set of
 * checked models itself and reports every toggle to a RewardRecomListerner. filterList swaps in a
 * filtered list and redraws. Checked state is keyed by object identity, so an item stays checked
 * across filtering as long as the filtered list reuses the same model instances.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.RewardRecomModel;
import com.valmevan.mPolice.util.RewardRecomListerner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class RewardRecomAdapter extends RecyclerView.Adapter<RewardRecomAdapter.ItemViewHolder> {
    Context context;
    ArrayList<RewardRecomModel> modelArrayList;
    private RewardRecomListerner rewardRecomListerner;
    /**
     * Identity-based set: two distinct model objects with equal fields are tracked separately, and
     * equals/hashCode on the model play no part.
     */
    private final Set<RewardRecomModel> selectedModels = Collections.newSetFromMap(new IdentityHashMap<RewardRecomModel, Boolean>());

    public RewardRecomAdapter(Context context, ArrayList<RewardRecomModel> modelArrayList, RewardRecomListerner rewardRecomListerner) {
        this.context = context;
        this.modelArrayList = modelArrayList;
        this.rewardRecomListerner = rewardRecomListerner;
    }

    /**
     * Replaces the list reference without clearing selectedModels, so earlier checks carry over to
     * any instance that appears again.
     */
    public void filterList(ArrayList<RewardRecomModel> filterdNames) {
        this.modelArrayList = filterdNames;
        notifyDataSetChanged();
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_rew_recom_list, parent, false);

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        holder.sevarthNo.setText(modelArrayList.get(position).getSevarthNumber());
        holder.empName.setText(modelArrayList.get(position).getEmpFirstname() + " " + modelArrayList.get(position).getEmpMiddlename() + " " + modelArrayList.get(position).getEmpLastname());
        holder.buckleNo.setText(modelArrayList.get(position).getBuckleNo());


        // The listener is cleared before setChecked so that restoring a recycled row's state does
        // not fire the previous row's callback or change the selection set.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Checked state comes from the identity set, not the view, so scrolling does not lose or
        // duplicate checks.
        holder.checkBox.setChecked(selectedModels.contains(modelArrayList.get(position)));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // The position is the one captured at bind time. After filterList it refers to
                    // the new list, because notifyDataSetChanged rebinds every visible row.
                    selectedModels.add(modelArrayList.get(position));
                    rewardRecomListerner.onRewardClickListerner(modelArrayList.get(position), isChecked);
                } else {
                    selectedModels.remove(modelArrayList.get(position));
                    rewardRecomListerner.onRewardClickListerner(modelArrayList.get(position), isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView sevarthNo, empName, buckleNo;
        private CheckBox checkBox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            sevarthNo = itemView.findViewById(R.id.sevarth_no);
            empName = itemView.findViewById(R.id.emp_name);
            buckleNo = itemView.findViewById(R.id.buckle_no);
            checkBox = itemView.findViewById(R.id.checkbox);

        }
    }
}
