/*
 * Turns a list of QBPending entries into RecyclerView rows. onCreateViewHolder inflates a
 * raw_qb_pending row and attaches a click handler that reports the row's position to the shared
 * CustomItemClickListener. onBindViewHolder fills each row with labeled text through
 * AppUtils.fromHtml and colors the closing date and time by schedule status. The list is kept by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.valmevan.mPolice.fragment.quick_byte;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class QBPendingAdapter extends RecyclerView.Adapter<QBPendingAdapter.ViewHolder> {
    private ArrayList<QBPending> data;
    private CustomItemClickListener listener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextViewVerdana tv_formName,tv_request_by,tv_description,tv_date,tv_schedule_end_date,tv_schedule_end_time;
        /**
         * These are the layout's own text colors, saved once per holder so that a reused holder
         * painted red can be returned to normal colors.
         */
        private ColorStateList endDateColors, endTimeColors;
        ViewHolder(View itemView) {
            super(itemView);
            tv_formName = itemView.findViewById(R.id.tv_formName);
            tv_request_by = itemView.findViewById(R.id.tv_request_by);
            tv_description = itemView.findViewById(R.id.tv_description);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_schedule_end_date = itemView.findViewById(R.id.tv_schedule_end_date);
            tv_schedule_end_time = itemView.findViewById(R.id.tv_schedule_end_time);
            endDateColors = tv_schedule_end_date.getTextColors();
            endTimeColors = tv_schedule_end_time.getTextColors();
        }
    }

    @Override
    public QBPendingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_qb_pending, parent, false);

        final ViewHolder mViewHolder = new ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at creation, because the
                // holder is reused for other rows as the list scrolls.
                listener.onItemClick(v, mViewHolder.getPosition());
            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        holder.tv_formName.setText(AppUtils.fromHtml("Form Name : "+ data.get(pos).getFm_name()));
        holder.tv_request_by.setText(AppUtils.fromHtml("Request by : "+ data.get(pos).getRequest_by()));
        holder.tv_description.setText(AppUtils.fromHtml("Form description : "+ data.get(pos).getDescriptions()));

        // Both branches set the same text and differ only in color. For example, status "1"
        // restores the saved colors, while "0" sets both lines to #e23030.
        if (data.get(pos).getSchedule_status().equalsIgnoreCase("1")) {
            holder.tv_schedule_end_date.setText(AppUtils.fromHtml("Form closing Date : "+AppUtils.convertDateyyyymmddToddmmyyyy(data.get(pos).getSchedule_end_date())));
            holder.tv_schedule_end_time.setText(AppUtils.fromHtml("Form closing time : "+data.get(pos).getSchedule_end_time()));
            holder.tv_schedule_end_date.setTextColor(holder.endDateColors);
            holder.tv_schedule_end_time.setTextColor(holder.endTimeColors);
        } else {
            holder.tv_schedule_end_date.setText(AppUtils.fromHtml("Form closing Date : " + AppUtils.convertDateyyyymmddToddmmyyyy(data.get(pos).getSchedule_end_date())));
            holder.tv_schedule_end_time.setText(AppUtils.fromHtml("Form closing time : " + data.get(pos).getSchedule_end_time()));
            holder.tv_schedule_end_date.setTextColor(Color.parseColor("#e23030"));
            holder.tv_schedule_end_time.setTextColor(Color.parseColor("#e23030"));
        }
        // A null creation date leaves tv_date's current text untouched.
        if(data.get(pos).getCreated_date()!=null){
            holder.tv_date.setText(AppUtils.fromHtml(AppUtils.convertDateyyyymmddToddmmyyyy(data.get(pos).getCreated_date())));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The listener is used by every row's click handler.
     */
    QBPendingAdapter(ArrayList<QBPending> data, CustomItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }
}
