/*
 * Displays messages already sent, one row per SentMessagesModel, as six labelled lines: date and
 * time, description, number of users, delivered count, read count and transaction id. The labels
 * are fixed English text built in onBindViewHolder, and the rows only display data.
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
import com.valmevan.mPolice.models.SentMessagesModel;
import com.valmevan.mPolice.util.RecyclerTouchListener;

import java.util.ArrayList;

public class SentMessagesAdapter extends RecyclerView.Adapter<SentMessagesAdapter.ItemViewHolder> {
    Context context;
    ArrayList<SentMessagesModel> sentMessagesModelArrayList;
    RecyclerTouchListener recyclerTouchListener;

    /**
     * The list is kept by reference, so the owner must notify the adapter after changing it for
     * the rows to update.
     */
    public SentMessagesAdapter(Context context, ArrayList<SentMessagesModel> sentMessagesModelArrayList) {
        this.sentMessagesModelArrayList = sentMessagesModelArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sent_msg_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Each line is a fixed label concatenated with the model value, so numeric counts print in
        // decimal after their label.
        holder.tvDateTime.setText("Date Time : " + sentMessagesModelArrayList.get(position).getCreatedAt());
        holder.tvDescription.setText("Description : " + sentMessagesModelArrayList.get(position).getDescription());
        holder.tvNoOUser.setText("No of User : " + sentMessagesModelArrayList.get(position).getNoofusercnt());
        holder.tvDelivered.setText("Delivered To :" + sentMessagesModelArrayList.get(position).getDeliveredtocont());
        holder.tvReadBy.setText("Read By :" + sentMessagesModelArrayList.get(position).getReadbycnt());
        holder.tv_TransactionId.setText("Transaction Id :" + sentMessagesModelArrayList.get(position).getSrlNo());
    }

    @Override
    public int getItemCount() {
        // There is one row per sent message, so an empty list shows nothing.
        return sentMessagesModelArrayList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvDateTime, tvDescription, tvNoOUser, tvDelivered, tvReadBy, tv_TransactionId;

        /**
         * Looks up the six text views once per inflated row, so each bind only sets their text.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDateTime = itemView.findViewById(R.id.tv_date);
            tvDescription = itemView.findViewById(R.id.tv_desc);
            tvNoOUser = itemView.findViewById(R.id.tv_no_of_user);
            tvDelivered = itemView.findViewById(R.id.tv_delivered_to);
            tvReadBy = itemView.findViewById(R.id.tv_read_by);
            tv_TransactionId = itemView.findViewById(R.id.tv_TransactionId);
        }
    }
}
