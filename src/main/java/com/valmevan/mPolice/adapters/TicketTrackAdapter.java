/*
 * Turns each TicketTrackHistory into a single text block: six resource labels, each followed by
 * its value, joined in a fixed order into the row's one text view.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.TicketTrackHistory;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;

/**
 * Renders each update of a Samadhan ticket as one composed line of text in incident_name_row.
 */
public class TicketTrackAdapter extends RecyclerView.Adapter<TicketTrackAdapter.ViewHolder> {
    private List<TicketTrackHistory> TicketList;
    private Context context;

    public TicketTrackAdapter(Context context, List<TicketTrackHistory> TicketList) {
        this.context = context;
        this.TicketList = TicketList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.incident_name_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TicketTrackHistory track = TicketList.get(position);
        // A remark that is empty by AppUtils.isEmpty or is the literal text "null" in any case is
        // shown as the NA string; the other five values are appended as the model returns them.
        String remark = AppUtils.isEmpty(track.getRemark()) || track.getRemark().equalsIgnoreCase("null")
                ? context.getString(R.string.NA) : track.getRemark();
        // The labels come from string resources, so their wording follows the device language
        // while the values stay as received.
        holder.empName.setText(context.getString(R.string.resolved_by_colon) + track.getResolvedby()
                + context.getString(R.string.status_colon) + track.getStatus()
                + context.getString(R.string.created_on_colon) + track.getT_created()
                + context.getString(R.string.modified_on_colon) + track.getT_modified()
                + context.getString(R.string.total_days_colon) + track.getD_diff()
                + context.getString(R.string.remark_colon) + remark);
    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor; the adapter has no way to replace it.
        return TicketList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The row layout's empName view, used here to hold the whole composed text.
         */
        private TextViewVerdana empName;

        public ViewHolder(View view) {
            super(view);
            empName = view.findViewById(R.id.empName);
        }
    }
}
