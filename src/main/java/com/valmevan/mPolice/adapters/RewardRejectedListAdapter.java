/*
 * Displays rejected reward recommendations read-only: each RejectedRewardModel fills one row with
 * who recommended it and when, its serial number, who rejected it and when, and the remark. The
 * adapter keeps the list reference it was given, so changes made by the owner show only after the
 * owner notifies the adapter.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.RejectedRewardModel;

import java.util.ArrayList;

public class RewardRejectedListAdapter extends RecyclerView.Adapter<RewardRejectedListAdapter.ViewHolder> {

    private ArrayList<RejectedRewardModel> rejectedRewards;
    Context context;

    public RewardRejectedListAdapter(Context context, ArrayList<RejectedRewardModel> data) {
        // The list is stored as given, not copied, so the owner and the adapter share it.
        this.rejectedRewards = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rejected_reward_layout_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RejectedRewardModel rejectedReward = rejectedRewards.get(position);
        if (rejectedRewards != null && rejectedRewards.size() > 0) {
            holder.tvName.setText(rejectedReward.getRecommend_by_name());
            // The serial number is what appears in the transaction field.
            holder.tvTransaction.setText(rejectedReward.getSrl_no());
            holder.tvDate.setText(rejectedReward.getRecommend_date());
            holder.tvRejectedDate.setText(rejectedReward.getRejected_date());
            holder.tvRemark.setText(rejectedReward.getRemark());
            holder.tvRejectedName.setText(rejectedReward.getRejected_by_name());
        }

    }

    @Override
    public int getItemCount() {
        // There is one row per list entry, so an empty list shows no rows.
        return rejectedRewards.size();
    }

    /**
     * Finds the six text views once per inflated row, so each bind only sets their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRemark, tvTransaction, tvRejectedDate, tvDate, tvName, tvRejectedName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRemark = itemView.findViewById(R.id.tvRemark);
            tvTransaction = itemView.findViewById(R.id.tvTransaction);
            tvRejectedDate = itemView.findViewById(R.id.tvRejectedDate);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvName = itemView.findViewById(R.id.tvName);
            tvRejectedName = itemView.findViewById(R.id.tvRejectedName);
        }
    }
}
