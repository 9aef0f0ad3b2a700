/*
 * Lists daily reports, one item_dailly_report row per DailyReportModel, showing its date, created
 * and last-update dates, and a text form of its description. Tapping a row's edit icon hands the
 * row position, report id and date to the OnItemClickListener given at construction, so the caller
 * decides what happens next.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.DailyReportModel;
import com.valmevan.mPolice.util.Utility;

import java.util.ArrayList;

public class DailyReportAdapter extends RecyclerView.Adapter<DailyReportAdapter.viewHolder> {
    private Context ctx;
    private ArrayList<DailyReportModel> dailyReportModels = new ArrayList<>();
    private OnItemClickListener listener;

    public DailyReportAdapter(Context ctx, ArrayList<DailyReportModel> dailyReportModels, OnItemClickListener listener) {
        this.ctx = ctx;
        this.dailyReportModels = dailyReportModels;
        this.listener = listener;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dailly_report, parent, false);
        return new viewHolder(v);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        DailyReportModel model = dailyReportModels.get(position);
        // Each text field is set only when its value is non-null. A null model sets no text but
        // still gets a click listener, which then does nothing.
        if (model != null) {
            if (model.getDate() != null) {
                holder.date.setText(model.getDate());
            }
            if (model.getCreatedDt() != null) {
                holder.createdDate.setText(model.getCreatedDt());
            }
            if (model.getLastUpdateDt() != null) {
                holder.lastUpdateDate.setText(model.getLastUpdateDt());
            }
            if (model.getDescriptions() != null) {
                // The stored description is passed through Utility.extractText and shown in that
                // form, not as stored.
                holder.reportDesc.setText(Utility.extractText(model.getDescriptions()));
            }
        }

        holder.editDesc.setOnClickListener(view -> {
            if (model != null) {
                // Passes the model's id and date exactly as stored, with the position this row had
                // when it was bound.
                listener.onItemClick(view, position, model.getId(), model.getDate());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dailyReportModels.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {

        private TextView date;
        private TextView createdDate;
        private TextView lastUpdateDate;
        private TextView reportDesc;
        private ImageView editDesc;

        public viewHolder(View itemView) {

            super(itemView);
            date = itemView.findViewById(R.id.date);
            createdDate = itemView.findViewById(R.id.created_date);
            lastUpdateDate = itemView.findViewById(R.id.last_update_date);
            reportDesc = itemView.findViewById(R.id.report_desc);
            editDesc = itemView.findViewById(R.id.item_edit);

        }
    }

    /**
     * Receives the tapped edit view, the bound position, and the report's id and date.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Integer id, String date);
    }
}
