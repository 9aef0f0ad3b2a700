/*
 * Binds WelfareHistory records to cards showing status, transaction id, scheme name and
 * application date. Each card reports taps to the caller's OnItemClickListener with the position
 * and a tag: "CART" for the card itself and "TRACK" for the track button. setData swaps in a new
 * list and redraws every row.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.WelfareHistory;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class WelfateHistoryAdapter extends RecyclerView.Adapter<WelfateHistoryAdapter.ViewHolder> {

    private ArrayList<WelfareHistory> historyList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public WelfateHistoryAdapter(Context context, ArrayList<WelfareHistory> historyList, OnItemClickListener _listener) {
        this.context = context;
        this.historyList = historyList;
        this.mOnItemClickListener = _listener;
    }

    /**
     * Replaces the list reference and redraws all rows; no per-item change events are sent.
     */
    public void setData(ArrayList<WelfareHistory> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.welfare_history_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The lookup runs outside the try, so an out-of-range position is not caught by it.
        WelfareHistory wh = historyList.get(position);
        try {
            if (wh != null) {
                // Prefixing "" makes a null status show as the text "null" instead of passing
                // null.
                holder.tv_app_status.setText("" + wh.getLast_status());
                holder.tv_srl_no.setText(wh.getTransaction_id());
                holder.tv_welfare_topic.setText(wh.getScheme_name());
                // A failed date conversion clears the date view.
                try {
                    String appDt = AppUtils.convertDateyyyymmddToddmmyyyy(wh.getApp_date());
                    holder.tv_app_date.setText(appDt);
                } catch (Exception e) {
                    holder.tv_app_date.setText("");
                }
            }
            // Listeners are set even for a null record, so a tap on that card still reports its
            // position.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position, "CART");
                }
            });

            holder.btn_track.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position,"TRACK");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    /**
     * identifier is "CART" or "TRACK", as this adapter sends it.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position, String identifier);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * btn_track is a TextViewVerdana used as the track button.
         */
        private TextViewVerdana tv_welfare_topic, tv_app_date, tv_app_status,btn_track,tv_srl_no;
        private CardView card_view;

        public ViewHolder(View view) {
            super(view);
            card_view = view.findViewById(R.id.wf_hr_card_view);
            tv_app_date = view.findViewById(R.id.tv_wh_app_date);
            tv_welfare_topic = view.findViewById(R.id.tv_welfare_topic);
            tv_app_status = view.findViewById(R.id.tv_wapp_status);
            btn_track = view.findViewById(R.id.btn_track);
            tv_srl_no = view.findViewById(R.id.tv_srl_no);
        }
    }
}
