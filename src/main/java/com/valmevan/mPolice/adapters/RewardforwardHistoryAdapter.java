/*
 * Displays the forwarding history of a reward recommendation read-only, one row per
 * RecommandHistoryModel, showing who processed it, when, the remark and an English name. The list
 * is held by reference, so the owner must notify the adapter after changing it.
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
import com.valmevan.mPolice.models.RecommandHistoryModel;

import java.util.ArrayList;

public class RewardforwardHistoryAdapter extends RecyclerView.Adapter<RewardforwardHistoryAdapter.ViewHolder> {

    private ArrayList<RecommandHistoryModel> historyList;
    Context context;

    public RewardforwardHistoryAdapter(Context context, ArrayList<RecommandHistoryModel> data) {
        this.historyList = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_forward_history_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each row copies four fields straight from its model without any formatting.
        RecommandHistoryModel historyItem = historyList.get(position);
        if (historyList != null && historyList.size() > 0) {
            holder.tvProcessBy.setText(historyItem.getProcess_by_emp());
            holder.tvDate.setText(historyItem.getProcess_date());
            holder.tvRemark.setText(historyItem.getRemark());
            holder.tvName.setText(historyItem.getEnglish_name());
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty history shows an empty list.
        return historyList.size();
    }

    /**
     * Caches the four text views of one inflated row so that binding only sets their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvProcessBy, tvRemark, tvDate, tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvProcessBy = itemView.findViewById(R.id.tvProcessBy);
            tvRemark = itemView.findViewById(R.id.tvRemark);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
