/*
 * Fills the pending_leave_item layout with one card per LeaveRejected record. Each card shows the
 * application number, the employee's name and role, the unit, the leave type, the total days, the
 * leave date range, and the applied date and time. A card tap goes to the OnItemClickListener
 * given to the constructor, together with the row's position. The screen that owns that listener
 * decides what happens next.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.LeaveRejected;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;
import java.util.StringTokenizer;

public class LeaveRejectedAdapter extends RecyclerView.Adapter<LeaveRejectedAdapter.MyViewHolder> {

    private List<LeaveRejected> rejectedList;
    private Context context;
    /**
     * Receives every card tap. It is called without a null check, so it must not be null once a
     * card can be clicked.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * The callback gets the tapped view and the adapter position it had when bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public LeaveRejectedAdapter(Context context, List<LeaveRejected> rejectedList, OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.rejectedList = rejectedList;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextViewVerdana tv_name, tv_applied_time;
        TextViewVerdana from_date, tv_to_date, tv_duration, leaveType, tv_applied_dt, tv_role, tv_division, tvapplno;
        public CardView parent_card;

        public MyViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            leaveType = view.findViewById(R.id.tv_leaveType);
            from_date = view.findViewById(R.id.tv_from_date);
            tv_duration = view.findViewById(R.id.tv_duration);
            tv_role = view.findViewById(R.id.tv_role);
            tv_to_date = view.findViewById(R.id.tv_to_date);
            tv_division = view.findViewById(R.id.tv_division);
            parent_card = view.findViewById(R.id.parent_card);
            tv_applied_time = view.findViewById(R.id.tv_applied_time_pnd);
            tv_applied_dt = view.findViewById(R.id.tv_applied_dt_pnd);
            tvapplno =view.findViewById(R.id.tv_applno);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_leave_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (this.rejectedList.get(position) != null) {
            LeaveRejected item = this.rejectedList.get(position);
            // Prefixing "" makes the value a string whatever its type, so setText never treats it
            // as a resource id.
            holder.tvapplno.setText(""+item.getSrl_no());
            holder.tv_name.setText(item.getEmp_firstname() + " " + item.getEmp_lastname());
            holder.leaveType.setText("" + item.getLeave_type_name());
            holder.tv_duration.setText(context.getString(R.string.total_days) + " : " + item.getTotal_leave_days());
            holder.tv_role.setText(context.getString(R.string.designation) + " : " + item.getDesignation());
            holder.tv_division.setText(context.getString(R.string.sub_unit) + " : " + item.getUnit());
            // Any exception while formatting the dates is printed and swallowed. Fields set before
            // the failure keep their new text, and the fields after it keep their old text.
            try {
                if (item.getApplication_from() != null) {
                    // Fromdate
                    holder.from_date.setText(context.getString(R.string.from_date) + " : " + AppUtils.convertDateyyyymmddToddmmyyyy(item.getApplication_from()));
                } else {
                    // A missing date still shows its label, followed by NA.
                    holder.from_date.setText(context.getString(R.string.from_date) + " : " + context.getString(R.string.NA));
                }
                if (item.getApplication_to() != null) {
                    // Todate
                    holder.tv_to_date.setText(context.getString(R.string.to_date) + " : " + AppUtils.convertDateyyyymmddToddmmyyyy(item.getApplication_to()));
                } else {
                    holder.tv_to_date.setText(context.getString(R.string.to_date) + " : " + context.getString(R.string.NA));
                }
                if (item.getApplication_date() != null) {
                    String applied = item.getApplication_date();
                    // StringTokenizer splits on whitespace. A value with a date and a time
                    // separated by a space gives the date as the first token and the time as the
                    // second. An empty or blank value makes nextToken throw
                    // NoSuchElementException, which the catch below absorbs.
                    StringTokenizer tok = new StringTokenizer(applied);
                    String appliedDate = tok.nextToken();
                    // A value with only one token shows the time as NA.
                    String appliedTime = tok.hasMoreTokens() ? tok.nextToken() : context.getString(R.string.NA);
                    holder.tv_applied_time.setText(context.getString(R.string.applied_time) + " : " + appliedTime);
                    // Only the date token is passed through the date converter; the time token is
                    // shown as it is.
                    holder.tv_applied_dt.setText(context.getString(R.string.applied_date) + " : " + AppUtils.convertDateyyyymmddToddmmyyyy(appliedDate));
                } else {
                    holder.tv_applied_dt.setText(context.getString(R.string.applied_date) + " : " + context.getString(R.string.NA));
                    holder.tv_applied_time.setText(context.getString(R.string.applied_time) + " : " + context.getString(R.string.NA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This is set outside the null check, so rows whose entry is null still forward taps. The
        // reported position is the one captured at bind time.
        holder.parent_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null for the count.
        return rejectedList.size();
    }

}
