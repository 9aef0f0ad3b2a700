/*
 * Shows a read-only row per recommended employee being forwarded: Sevarth number, full name,
 * buckle number, city, reward amount, reward type name and designation. Data comes straight from
 * RewardRecomModel getters at bind time, and the rows have no listeners.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.RewardRecomModel;

import java.util.ArrayList;

public class RewardProcessForwrdAdapter extends RecyclerView.Adapter<RewardProcessForwrdAdapter.ItemViewHolder> {
    ArrayList<RewardRecomModel> rewardEmpModelArrayList;
    private Context context;

    /**
     * The context is stored but not used when binding.
     */
    public RewardProcessForwrdAdapter(FragmentActivity context, ArrayList<RewardRecomModel> rewardEmpModelArrayList) {
        this.context = context;
        this.rewardEmpModelArrayList = rewardEmpModelArrayList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reward_process_detail_item, parent, false);

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        holder.sevarthNo.setText(rewardEmpModelArrayList.get(position).getSevarthNumber());
        // The name is first, middle and last joined by single spaces. A missing part prints as
        // "null" by string concatenation, and an empty one leaves a double space.
        holder.empName.setText(rewardEmpModelArrayList.get(position).getEmpFirstname() + " " + rewardEmpModelArrayList.get(position).getEmpMiddlename() + " " + rewardEmpModelArrayList.get(position).getEmpLastname());
        holder.buckleNo.setText(rewardEmpModelArrayList.get(position).getBuckleNo());
        // The sub-unit column is filled from the model's city name.
        holder.subUnitName.setText(rewardEmpModelArrayList.get(position).getCityName());
        holder.rewardAmt.setText(rewardEmpModelArrayList.get(position).getRewardAmount());
        holder.rewardType.setText(rewardEmpModelArrayList.get(position).getRewardName());
        holder.designation.setText(rewardEmpModelArrayList.get(position).getDesignationName());

    }

    @Override
    public int getItemCount() {
        return rewardEmpModelArrayList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * unitName is looked up from the layout but onBindViewHolder never sets it.
         */
        private TextView sevarthNo, empName, buckleNo, subUnitName, unitName, rewardType, rewardAmt, designation;

        public ItemViewHolder(View itemView) {
            super(itemView);
            sevarthNo = itemView.findViewById(R.id.sevarth_no);
            empName = itemView.findViewById(R.id.emp_name);
            buckleNo = itemView.findViewById(R.id.buckle_no);
            subUnitName = itemView.findViewById(R.id.sub_unit_name);
            unitName = itemView.findViewById(R.id.unit_name);
            rewardType = itemView.findViewById(R.id.reward_type);
            rewardAmt = itemView.findViewById(R.id.reward_amt);
            designation = itemView.findViewById(R.id.designation);
        }
    }
}
