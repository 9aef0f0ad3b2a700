/*
 * Binds approved reward records to rows of a RecyclerView, one record per row, with no click
 * handling.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.RewardApprovedModel;

import java.util.ArrayList;

public class RewardApprovedListAdapter extends RecyclerView.Adapter<RewardApprovedListAdapter.ViewHolder> {
    Context context;
    private ArrayList<RewardApprovedModel> approvedRewards;

    public RewardApprovedListAdapter(Context context, ArrayList<RewardApprovedModel> arrayList) {
        this.approvedRewards = arrayList;
        this.context = context;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.approved_adapter_item, viewGroup, false));
    }

    /**
     * Each row shows the record's name, approval date, serial number, approver and recommend date.
     * The serial number goes into the view named tvTransaction.
     */
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        RewardApprovedModel rewardApprovedModel = this.approvedRewards.get(i);
        if (this.approvedRewards != null && this.approvedRewards.size() > 0) {
            viewHolder.tvName.setText(rewardApprovedModel.getName());
            viewHolder.tvDate.setText(rewardApprovedModel.getApprove_date());
            viewHolder.tvTransaction.setText(rewardApprovedModel.getSrl_no());
            viewHolder.tvApprovedName.setText(rewardApprovedModel.getApproved_by());
            viewHolder.tvInitiateDate.setText(rewardApprovedModel.getRecommend_date());
        }
    }

    /**
     * The list must not be null, since its size is read directly.
     */
    public int getItemCount() {
        return this.approvedRewards.size();
    }

    /**
     * Looks up the five text views once per inflated row, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvApprovedName;
        private TextView tvDate;
        private TextView tvInitiateDate;
        private TextView tvName;
        private TextView tvTransaction;

        public ViewHolder(View view) {
            super(view);
            this.tvTransaction = view.findViewById(R.id.tvTransaction);
            this.tvInitiateDate = view.findViewById(R.id.tvInitiateDate);
            this.tvApprovedName = view.findViewById(R.id.tvApprovedName);
            this.tvDate = view.findViewById(R.id.tvDate);
            this.tvName = view.findViewById(R.id.tvName);
        }
    }
}
