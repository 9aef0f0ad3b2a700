/*
 * Shows one summary row per reward process: transaction number, sender station, in-charge,
 * subject, employee count, sent date and status. A tap on a row hands its adapter position to the
 * RewardProcessOnClickListerner given at construction. The caller then uses that index to find the
 * model in its own copy of the list.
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
import com.valmevan.mPolice.models.RewardProcessModel;
import com.valmevan.mPolice.util.RewardProcessOnClickListerner;

import java.util.ArrayList;

public class RewardProcessAdapter extends RecyclerView.Adapter<RewardProcessAdapter.ItemViewHolder> {

    private ArrayList<RewardProcessModel> rewardProcessModelArrayList;
    private Context context;
    RewardProcessOnClickListerner rewardProcessOnClickListerner;


    /**
     * Only a FragmentActivity is accepted, though it is stored as a plain Context; it is not used
     * in binding.
     */
    public RewardProcessAdapter(FragmentActivity context, ArrayList<RewardProcessModel> rewardProcessModelArrayList, RewardProcessOnClickListerner rewardProcessOnClickListerner) {
        this.rewardProcessModelArrayList = rewardProcessModelArrayList;
        this.context = context;
        this.rewardProcessOnClickListerner = rewardProcessOnClickListerner;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reward_process_item, parent, false);

        return new ItemViewHolder(v);

    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        holder.tvTransactionNo.setText(rewardProcessModelArrayList.get(position).getTransactionNo());
        holder.tvSenderPS.setText(rewardProcessModelArrayList.get(position).getSenderPS());
        holder.tvPSIncharge.setText(rewardProcessModelArrayList.get(position).getPsIncharge());
        holder.tvRewardSubject.setText(rewardProcessModelArrayList.get(position).getRewardSubject());

        holder.tvNoOfRewardEmp.setText(rewardProcessModelArrayList.get(position).getNoOfEMployeeInReward());
        holder.tvRewardSentDate.setText(rewardProcessModelArrayList.get(position).getRewardSentDate());
        holder.tvStatus.setText(rewardProcessModelArrayList.get(position).getStatus());

        // The handler captures the position from bind time, so the index it reports is only valid
        // while the list is unchanged since that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rewardProcessOnClickListerner.rewardOnClick(position);


            }
        });
    }

    @Override
    public int getItemCount() {
        return rewardProcessModelArrayList.size();
    }

    /**
     * Each row holds only the seven text views; none are editable.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTransactionNo, tvSenderPS, tvPSIncharge, tvRewardSubject, tvNoOfRewardEmp, tvRewardSentDate, tvStatus;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTransactionNo = itemView.findViewById(R.id.transaction_no);
            tvSenderPS = itemView.findViewById(R.id.sender_ps);
            tvPSIncharge = itemView.findViewById(R.id.ps_incharge);
            tvRewardSubject = itemView.findViewById(R.id.reward_subject);
            tvNoOfRewardEmp = itemView.findViewById(R.id.no_of_emp_reward);
            tvRewardSentDate = itemView.findViewById(R.id.reward_sent_date);
            tvStatus = itemView.findViewById(R.id.status);


        }
    }
}
