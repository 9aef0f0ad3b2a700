/*
 * Binds a list of SummonsCrimeData rows that a search can swap through filterList; tap positions
 * and getItem both read that current list, so a tap on a filtered row maps back to the record
 * actually shown. The adapter holds the activity only to look up, at tap time, the fragment placed
 * in its parent_view container and forward the tap to it when it implements
 * OnclickListernerOnCrime.
 */
package com.valmevan.mPolice.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.pairavi.OnclickListernerOnCrime;
import com.valmevan.mPolice.models.SummonsCrimeData;

import java.util.ArrayList;

/**
 * Lists summons crime records: CR number, police station, SSC/RCC number, complainant, date and
 * case status. A tap on a row is reported to the screen shown in the activity's main container
 * (the crime data list), which opens the summons closing screen.
 */
public class SummonCrimeDataAdapater extends RecyclerView.Adapter<SummonCrimeDataAdapater.ViewHolder> {

    private final FragmentActivity activity;
    /**
     * Replaced wholesale by filterList, which is why it is not final; when null the list shows no
     * rows.
     */
    private ArrayList<SummonsCrimeData> crimeDataList;

    public SummonCrimeDataAdapater(FragmentActivity activity, ArrayList<SummonsCrimeData> crimeDataList) {
        this.activity = activity;
        this.crimeDataList = crimeDataList;
    }

    public void filterList(ArrayList<SummonsCrimeData> filteredList) {
        // Only the given list is kept, so the caller must pass the full list back to clear a
        // filter; notifyDataSetChanged redraws every row.
        this.crimeDataList = filteredList;
        notifyDataSetChanged();
    }

    /** The row shown at this position (of the filtered list when searching). */
    public SummonsCrimeData getItem(int position) {
        return crimeDataList.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_summons_crime_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SummonsCrimeData data = crimeDataList.get(position);
        holder.tvCrNo.setText(data.getCr_number());
        // Falls back to police_station when ps_name is null, so records that carry only the second
        // field still show a station.
        holder.tvPoliceStation.setText(data.getPs_name() != null ? data.getPs_name() : data.getPolice_station());
        holder.tvSscRcc.setText(data.getSsc_rcc_number());
        holder.tvName.setText(data.getC_name());
        holder.tvDate.setText(data.getCreated_date());
        holder.tvStatus.setText(data.getCase_status());
        // The position is read with getAdapterPosition when the tap happens, not taken from the
        // bind, so it stays right if rows move after binding.
        holder.itemView.setOnClickListener(v -> {
            // Resolved on each tap rather than stored, so the tap goes to whichever fragment
            // occupies the container at that moment; it is dropped when that fragment does not
            // implement the interface.
            Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.parent_view);
            if (current instanceof OnclickListernerOnCrime) {
                ((OnclickListernerOnCrime) current).crimeOnClick(holder.getAdapterPosition(), true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return crimeDataList == null ? 0 : crimeDataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCrNo, tvPoliceStation, tvSscRcc, tvName, tvDate, tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCrNo = itemView.findViewById(R.id.tv_cr_no);
            tvPoliceStation = itemView.findViewById(R.id.tv_police_station);
            tvSscRcc = itemView.findViewById(R.id.tv_case_no);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}
