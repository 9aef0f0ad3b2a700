/*
 * Shows a list of EAwaasHistoryModel entries in a RecyclerView, one inflated
 * e_awaas_history_list_item_fragment row per list element. onCreateViewHolder builds a Holder that
 * looks up its TextViews once. onBindViewHolder fills the Holder through Holder.bind and attaches
 * two click listeners that pass the row's model to the optional Callback. The list is kept by
 * reference, so the row count and contents follow whatever the caller's list holds when
 * RecyclerView asks.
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
import com.valmevan.mPolice.models.EAwaasHistoryModel;

import java.util.List;

public class EAwaasHistoryAdapter extends RecyclerView.Adapter<EAwaasHistoryAdapter.Holder> {
    private Context context;
    private List<EAwaasHistoryModel> eAwaasHistoryModels;
    private EAwaasHistoryAdapter.Callback callback;

    /**
     * Receives row events: onClicked for a tap anywhere on the row, onTrackClicked for a tap on
     * the track button. Both receive the model at the position the row was last bound to.
     */
    public interface Callback {
        void onClicked(EAwaasHistoryModel awaasHistoryModel);
        void onTrackClicked(EAwaasHistoryModel awaasHistoryModel);
    }

    public EAwaasHistoryAdapter(Context context, List<EAwaasHistoryModel> eAwaasHistoryModels, Callback callback) {
        this.eAwaasHistoryModels = eAwaasHistoryModels;
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public EAwaasHistoryAdapter.Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.e_awaas_history_list_item_fragment, viewGroup, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull EAwaasHistoryAdapter.Holder holder, int index) {
        // A null element skips bind, but the listeners below are still attached and hand that null
        // to the callback.
        EAwaasHistoryModel model = eAwaasHistoryModels.get(index);
        if (model != null) {
            holder.bind(model, index);
        }
        // Listeners are replaced on every bind, so a recycled Holder reports the model of its
        // current row rather than the one it was first bound to. A null callback makes both taps
        // do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onClicked(model);
                }
            }
        });
        holder.txtTrackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onTrackClicked(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return eAwaasHistoryModels.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView txtSubUnitName, txtTrackBtn, txtApplicationDate, txtQuarterType, txtStatus, txtTransactionIdShow;

        public Holder(@NonNull View itemView) {
            super(itemView);
            txtSubUnitName = itemView.findViewById(R.id.txtSubUnitName);
            txtTrackBtn = itemView.findViewById(R.id.txtTrackBtn);
            txtApplicationDate = itemView.findViewById(R.id.txtApplicationDate);
            txtQuarterType = itemView.findViewById(R.id.txtQuarterType);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtTransactionIdShow = itemView.findViewById(R.id.txtTransactionIdShow);
        }

        /**
         * Each field is written only when its value is non-null and non-empty; otherwise its
         * TextView is left as it is. The date goes through Utils.convertDateyyyymmddToddmmyyyy
         * first. An exception, for example from that conversion, is printed and stops the
         * remaining fields for this row only. The index argument is not read.
         */
        public void bind(EAwaasHistoryModel model, int index) {
            try {

                if (model.getApplication_date() != null && !model.getApplication_date().isEmpty()) {
                    txtApplicationDate.setText(Utils.convertDateyyyymmddToddmmyyyy(model.getApplication_date()));
                }

                if (model.getUnit_name() != null && !model.getUnit_name().isEmpty()) {
                    txtSubUnitName.setText("" + model.getUnit_name());
                }

                if (model.getQuarter_type_name() != null && !model.getQuarter_type_name().isEmpty()) {
                    txtQuarterType.setText("" + model.getQuarter_type_name());
                }

                if (model.getStatus_name() != null && !model.getStatus_name().isEmpty()) {
                    txtStatus.setText(model.getStatus_name());
                }

                if (model.getSrl_no() != null && !model.getSrl_no().isEmpty()) {
                    txtTransactionIdShow.setText("" + model.getSrl_no());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
