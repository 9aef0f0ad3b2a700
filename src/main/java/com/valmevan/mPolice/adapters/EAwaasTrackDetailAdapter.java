/*
 * Displays processing records: who processed the item, the application number, the processing date
 * and the status, one e_awaas_track_detail_list_item row per EAwaasTrackDetailModel.
 * onCreateViewHolder inflates the row, and the Holder caches its four TextViews. onBindViewHolder
 * fetches the element at the position and hands non-null ones to Holder.bind. No click handling is
 * attached, so rows are display-only.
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
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.models.EAwaasTrackDetailModel;

import java.util.List;

public class EAwaasTrackDetailAdapter extends RecyclerView.Adapter<EAwaasTrackDetailAdapter.Holder> {
    private Context context;
    private List<EAwaasTrackDetailModel> trackDetailModels;

    public EAwaasTrackDetailAdapter(Context context, List<EAwaasTrackDetailModel> trackDetailModels) {
        this.trackDetailModels = trackDetailModels;
        this.context = context;
    }

    @NonNull
    @Override
    public EAwaasTrackDetailAdapter.Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.e_awaas_track_detail_list_item, viewGroup, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull EAwaasTrackDetailAdapter.Holder holder, int index) {
        // A null element is left unbound. bind also checks for null, so calling it directly with
        // null does nothing.
        EAwaasTrackDetailModel model = trackDetailModels.get(index);
        if (model != null) {
            holder.bind(model, index);
        }
    }

    @Override
    public int getItemCount() {
        // Counts straight from the list given to the constructor, so after changing that list the
        // caller has to notify the adapter, as RecyclerView requires.
        return trackDetailModels.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView txtProcessedByShow, txtApplicationNoShow, txtProcessedDateShow, txtStatusShow;

        public Holder(@NonNull View itemView) {
            super(itemView);
            txtProcessedByShow = itemView.findViewById(R.id.txtProcessedByShow);
            txtApplicationNoShow = itemView.findViewById(R.id.txtApplicationNoShow);
            txtProcessedDateShow = itemView.findViewById(R.id.txtProcessedDateShow);
            txtStatusShow = itemView.findViewById(R.id.txtStatusShow);
        }

        /**
         * Fills each TextView only from a non-null, non-empty value. The application number shown
         * is the model's fk_waiting_list_id, and the process date is passed through
         * Utils.convertDateyyyymmddToddmmyyyy. An exception thrown while filling is printed and
         * skips the remaining fields of this row only.
         */
        public void bind(EAwaasTrackDetailModel model, int index) {
            if (model != null) {
                try {

                    if (model.getProcess_by_name() != null && !model.getProcess_by_name().isEmpty()) {
                        txtProcessedByShow.setText("" + model.getProcess_by_name());
                    }

                    if (model.getFk_waiting_list_id() != null && !model.getFk_waiting_list_id().isEmpty()) {
                        txtApplicationNoShow.setText("" + model.getFk_waiting_list_id());
                    }

                    if (model.getProcess_date() != null && !model.getProcess_date().isEmpty()) {
                        txtProcessedDateShow.setText("" + Utils.convertDateyyyymmddToddmmyyyy(model.getProcess_date()));
                    }

                    if (model.getProcess_status_name() != null && !model.getProcess_status_name().isEmpty()) {
                        txtStatusShow.setText("" + model.getProcess_status_name());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
