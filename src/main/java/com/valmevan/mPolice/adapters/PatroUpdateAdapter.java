/*
 * Renders patrol duty update records as cards showing the person, the duty name, the allocated
 * time window, the time actually on duty and the total hours. The record's final flag picks the
 * variant: "1" hides the edit label and "0" shows it. Rows report back through two listener
 * methods, both given the bind-time position. The caller's list is held by reference, so the
 * caller must notify the adapter after changing it.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.patrol_fragments.patrol_module.PatroUpdateDataPojo;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;

public class PatroUpdateAdapter extends RecyclerView.Adapter<PatroUpdateAdapter.LRViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * onItemClick comes from a row's view label and onEditClick from its edit label; both get the
     * position captured when the row was bound.
     */
    public interface OnItemClickListener
    {
        void onItemClick(View view, int position);
        void onEditClick(View view, int position);
    }
    private Context context;
    private List<PatroUpdateDataPojo> dutyUpdateList;

    public PatroUpdateAdapter(Context context,
                              List<PatroUpdateDataPojo> dutyUpdateList,
                              OnItemClickListener clickListener)
    {
        this.context = context;
        this.dutyUpdateList = dutyUpdateList;
        mOnItemClickListener = clickListener;
    }

    @Override
    public LRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.patro_update_item, parent, false);
        return new LRViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LRViewHolder holder, final int position) {
        if (dutyUpdateList.get(position) != null)
        {
            PatroUpdateDataPojo pojo = dutyUpdateList.get(position);

            // getFinal_flag() must not be null, since equalsIgnoreCase is called on it. A flag
            // other than "1" or "0" sets nothing, so a recycled card keeps the previous record's
            // text and edit visibility.
            if (pojo.getFinal_flag().equalsIgnoreCase("1")) {
                holder.tv_name.setText(context.getString(R.string.name) + " :\t" + pojo.getName());
                holder.tv_dutynm.setText(context.getString(R.string.duty_nm_colon) + "  " + pojo.getLong_name());
                // NA appears only when both original times are null. If just one is null, the else
                // branch shows the word "null" for it, since string concatenation converts null
                // that way.
                if(pojo.getOriginal_from_time() == null && pojo.getOriginal_to_time() == null){
                    holder.tv_frmtime_org.setText(context.getString(R.string.allocated_frm)+"\t"+context.getString(R.string.NA));
                    holder.tv_totime_org.setText(context.getString(R.string.allocated_to)+"\t"+context.getString(R.string.NA));
                }else {
                    holder.tv_frmtime_org.setText(context.getString(R.string.allocated_frm)+"\t"+pojo.getOriginal_from_time());
                    holder.tv_totime_org.setText(context.getString(R.string.allocated_to)+"\t"+pojo.getOriginal_to_time());
                }

                holder.tv_hours.setText(context.getString(R.string.total_hours) + "\t" + pojo.getTotal_hours());
                // Cards are recycled, so hiding the edit label here relies on the "0" branch
                // setting it back to VISIBLE.
                holder.tv_edit.setVisibility(View.GONE);

                holder.tv_dt_done_frm.setText(context.getString(R.string.on_duty_frm) + "\t" + pojo.getFrom_time());
                holder.tv_dt_done_to.setText(context.getString(R.string.on_duty_to) + "\t" + pojo.getTo_time());
            }

            else if(pojo.getFinal_flag().equalsIgnoreCase("0")){
                // Fills the same fields as the "1" branch with slightly different separator
                // spacing, and the edit label is made visible.
                holder.tv_name.setText(context.getString(R.string.name) + " :\t" + pojo.getName());
                holder.tv_dutynm.setText(context.getString(R.string.duty_nm_colon)+"\t"+pojo.getLong_name());
                if(pojo.getOriginal_from_time() == null && pojo.getOriginal_to_time() == null){
                    holder.tv_frmtime_org.setText(context.getString(R.string.allocated_frm)+"  "
                            + context.getString(R.string.NA));
                    holder.tv_totime_org.setText(context.getString(R.string.allocated_to)+" \t"
                            + context.getString(R.string.NA));
                }else {
                    holder.tv_frmtime_org.setText(context.getString(R.string.allocated_frm)+" \t"+pojo.getOriginal_from_time());
                    holder.tv_totime_org.setText(context.getString(R.string.allocated_to)+"\t"+pojo.getOriginal_to_time());
                }
                holder.tv_dt_done_frm.setText(context.getString(R.string.on_duty_frm) + "\t" + pojo.getFrom_time());
                holder.tv_dt_done_to.setText(context.getString(R.string.on_duty_to) + "\t" + pojo.getTo_time());

                holder.tv_hours.setText( context.getString(R.string.total_hours)+ "\t"+ pojo.getTotal_hours());
                holder.tv_edit.setVisibility(View.VISIBLE);

            }
        }

        // The edit listener is attached even while the label is GONE. A gone view gets no taps, so
        // onEditClick fires only for "0" rows.
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onEditClick(view, position);
            }
        });

        // tv_view receives no text here, so its label comes from the layout.
        holder.tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(view, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dutyUpdateList.size();
    }

    public class LRViewHolder extends RecyclerView.ViewHolder {

        TextViewVerdana tv_name,tv_dutynm,tv_frmtime_org,
                tv_totime_org,tv_hours,tv_view,tv_edit,tv_dt_done_frm,tv_dt_done_to;
        public CardView parent_card;

        /**
         * Lookups run once per inflated card, so binding only sets text, visibility and listeners.
         */
        public LRViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.dt_empname);
            tv_dutynm = itemView.findViewById(R.id.dt_longname);
            tv_frmtime_org = itemView.findViewById(R.id.dt_frm_time_org);
            tv_totime_org =itemView.findViewById(R.id.dt_to_time_org);
            tv_hours = itemView.findViewById(R.id.dt_hours);
            tv_view = itemView.findViewById(R.id.tv_view);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_dt_done_frm = itemView.findViewById(R.id.dt_frm_time);
            tv_dt_done_to = itemView.findViewById(R.id.dt_to_time);

        }
    }
}
