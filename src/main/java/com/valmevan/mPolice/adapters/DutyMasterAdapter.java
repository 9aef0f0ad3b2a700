/*
 * Binds DutyPOJO items into duty_master_item rows: duty name, type, date, a from-to time range,
 * address and status. The type cell falls back to the short name when the type name is null. Taps
 * go to the OnItemClickListener with the row's position.
 */
package com.valmevan.mPolice.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.models.DutyPOJO;

import java.util.List;

/**
 * Lists the duties allocated for the chosen date: name, type, date, time and address. A tap on a
 * row reports its position to the listener.
 */
public class DutyMasterAdapter extends RecyclerView.Adapter<DutyMasterAdapter.ViewHolder> {

    private final ActivityMain activity;
    /**
     * Kept as given and only read. It must not be null, since getItemCount reads its size
     * directly.
     */
    private final List<DutyPOJO> dutyList;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public DutyMasterAdapter(ActivityMain activity, List<DutyPOJO> dutyList, OnItemClickListener listener) {
        this.activity = activity;
        this.dutyList = dutyList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.duty_master_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DutyPOJO duty = dutyList.get(position);
        holder.txtDutyName.setText(duty.getDutyName());
        holder.tvDutyType.setText(duty.getDutyTypeName() != null ? duty.getDutyTypeName() : duty.getShort_name());
        holder.tvDutyDate.setText(duty.getDuty_date());
        // A null end of the range becomes empty text: a from-time of "09:00" with no to-time shows
        // "09:00 - ".
        String from = duty.getDuty_from_time() != null ? duty.getDuty_from_time() : "";
        String to = duty.getDuty_to_time() != null ? duty.getDuty_to_time() : "";
        holder.txtDutyTime.setText(from + " - " + to);
        holder.txtDutyAddress.setText(duty.getDutyaddress());
        holder.tvStatus.setText(duty.getDutyStatusDesc());
        // Set on each bind. The position is read at click time, so it follows moves, and it is -1
        // if the row has left the adapter.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // The count always follows the list as it is now.
        return dutyList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDutyName, tvDutyType, tvDutyDate, txtDutyTime, txtDutyAddress, tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            txtDutyName = itemView.findViewById(R.id.txtDutyName);
            tvDutyType = itemView.findViewById(R.id.tv_dutyType);
            tvDutyDate = itemView.findViewById(R.id.tv_dutydate);
            txtDutyTime = itemView.findViewById(R.id.txt_duty_time);
            txtDutyAddress = itemView.findViewById(R.id.txt_dutyaddress);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }
    }
}
