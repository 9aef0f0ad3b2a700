/*
 * Lists pending reward recommendations, showing unit, serial number, recommend date and subject
 * for each. Each row has two image buttons. Edit replaces the view with id parent_view by a
 * RewardFrowardDataApproveFragment, passing the row's model and the reward type list. Print
 * replaces it by a RewardPrintFrgament, passing only the model. Both transactions go on the back
 * stack, so Back returns to this list.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.Reward.RewardFrowardDataApproveFragment;
import com.valmevan.mPolice.fragment.Reward.RewardPrintFrgament;
import com.valmevan.mPolice.models.RewardPendingModel;
import com.valmevan.mPolice.models.RewardTytpeModel;

import java.util.ArrayList;

public class RewardPendingListAdapter extends RecyclerView.Adapter<RewardPendingListAdapter.ViewHolder> {
    /**
     * Backing list that is indexed by adapter position; its size is the row count.
     */
    private ArrayList<RewardPendingModel> rewardList;
    Context context;
    ArrayList<RewardTytpeModel> rewardTypeList;

    public RewardPendingListAdapter(Context context, ArrayList<RewardPendingModel> rewardList,ArrayList<RewardTytpeModel> rewardTypeList) {
        this.rewardList = rewardList;
        this.context = context;
        this.rewardTypeList = rewardTypeList;
    }

    @Override
    public RewardPendingListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reward_pending_list_adapter_item, parent, false);
        return new RewardPendingListAdapter.ViewHolder(v);

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The model is read once and captured as final, so both click handlers act on the row it
        // was bound to.
        final RewardPendingModel objReward = rewardList.get(position);
        if (rewardList != null && rewardList.size() > 0) {
            holder.tvUnitName.setText(objReward.getUnit_name());
            holder.tvTransaction.setText(objReward.getSrl_no());
            holder.tvDate.setText(objReward.getRecommend_date());
            holder.tvSubject.setText(objReward.getSubject());

        }
        // view.getContext() is cast to AppCompatActivity, so the list must be hosted in one for
        // this navigation to work.
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RewardFrowardDataApproveFragment rewardFrowardDataApproveFragment=new RewardFrowardDataApproveFragment();
                Bundle bundle = new Bundle();
                // The fragments read their arguments under the keys "reward" and "rewardTypeList",
                // so these keys must match on both sides.
                bundle.putSerializable("reward",objReward);
                bundle.putSerializable("rewardTypeList",rewardTypeList);
                rewardFrowardDataApproveFragment.setArguments(bundle);
                ((AppCompatActivity) view.getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.parent_view,rewardFrowardDataApproveFragment).addToBackStack(null).commit();
            }
        });
        // Tints the print icon by multiplying its pixels with colorBlue. Context.getColor(int)
        // needs API level 23 or higher.
        holder.tvPrint.setColorFilter(context.getColor(R.color.colorBlue), PorterDuff.Mode.MULTIPLY);
        holder.tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Printing receives only the reward model, not the type list.
                RewardPrintFrgament rewardPrintFrgament=new RewardPrintFrgament();
                Bundle bundle = new Bundle();
                bundle.putSerializable("reward",objReward);
                rewardPrintFrgament.setArguments(bundle);
                ((AppCompatActivity) view.getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.parent_view,rewardPrintFrgament).addToBackStack(null).commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return rewardList.size();
    }


    /**
     * tvGroup is declared but never looked up, so it stays null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvGroup, tvTransaction, tvSubject,tvUnitName, tvDate;
        ImageView tvPrint,ivEdit;


        public ViewHolder(View view) {
            super(view);
            tvTransaction = view.findViewById(R.id.tvTransaction);
            tvSubject = view.findViewById(R.id.tvSubject);
            tvUnitName = view.findViewById(R.id.tvUnitName);
            tvDate = view.findViewById(R.id.tvDate);
            tvPrint = view.findViewById(R.id.tvPrint);
            ivEdit = view.findViewById(R.id.ivEdit);
        }
    }

}
