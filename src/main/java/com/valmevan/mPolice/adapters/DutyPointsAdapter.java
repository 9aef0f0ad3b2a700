package com.valmevan.mPolice.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.DutyPointPOJO;
import com.valmevan.mPolice.util.OnItemClickListener;

import java.util.ArrayList;

/**
 * Lists the points of a duty with their name, address and state: a checked mark for a visited
 * point (status 1), a skipped mark for a point left unvisited once the duty is over. A tap on a
 * point reports its position to the listener while the duty is running.
 */
public class DutyPointsAdapter extends RecyclerView.Adapter<DutyPointsAdapter.ViewHolder> {

    private final ArrayList<DutyPointPOJO> pointList;
    private final OnItemClickListener listener;
    private final int dutyStatus;

    public DutyPointsAdapter(ArrayList<DutyPointPOJO> pointList, OnItemClickListener listener, int dutyStatus) {
        this.pointList = pointList;
        this.listener = listener;
        this.dutyStatus = dutyStatus;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_duty_point_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DutyPointPOJO point = pointList.get(position);
        holder.txtPointName.setText(point.getPointName());
        holder.txtPointAddress.setText(point.getAddress());
        if (point.getPointStatus() == 1) {
            holder.imgPointStatus.setVisibility(View.VISIBLE);
            holder.imgPointStatus.setImageResource(R.drawable.point_checked);
        } else if (dutyStatus == 0 || dutyStatus == 2) {
            // duty skipped or completed: an unvisited point stays skipped
            holder.imgPointStatus.setVisibility(View.VISIBLE);
            holder.imgPointStatus.setImageResource(R.drawable.point_skipped);
        } else {
            holder.imgPointStatus.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return pointList == null ? 0 : pointList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPointName, txtPointAddress;
        ImageView imgPointStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            txtPointName = itemView.findViewById(R.id.txt_duty_pt_name);
            txtPointAddress = itemView.findViewById(R.id.txt_duty_pt_address);
            imgPointStatus = itemView.findViewById(R.id.imgPointStatus);
        }
    }
}
