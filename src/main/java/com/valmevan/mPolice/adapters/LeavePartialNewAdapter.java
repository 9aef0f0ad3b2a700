/*
 * Lists LeavePartial records as cards showing application number, employee name with buckle number
 * and designation, leave type, from and to dates and duration. Taps are not handled here but
 * passed with the row position to the OnItemClickListener given to the constructor, so the caller
 * decides what a tap does.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.LeavePartial;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;

public class LeavePartialNewAdapter extends RecyclerView.Adapter<LeavePartialNewAdapter.LRViewHolder> {
    private List<LeavePartial> partialList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public LeavePartialNewAdapter(Context context, List<LeavePartial> partialList, OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.partialList = partialList;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Receives the tapped card view and the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class LRViewHolder extends RecyclerView.ViewHolder {
        TextViewVerdana tv_name, leaveType, tvapplno, from_date, tv_todate, tv_duration;
        public CardView parent_card;
        LinearLayout ll_ap_dt, ll_ap_tm, ll_name;

        /**
         * The applied-date and applied-time rows are hidden and the name row shown once per
         * holder; binding never changes these, so every row keeps this layout.
         */
        public LRViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            leaveType = view.findViewById(R.id.tv_leaveType);
            tvapplno = view.findViewById(R.id.tvapplno);
            from_date = view.findViewById(R.id.tv_from_date);
            tv_todate = view.findViewById(R.id.tv_to_dt);
            tv_duration = view.findViewById(R.id.tv_duration);
            parent_card = view.findViewById(R.id.parent_card);

            ll_ap_dt = view.findViewById(R.id.ll_ap_dt);
            ll_ap_tm = view.findViewById(R.id.ll_ap_tm);
            ll_name = view.findViewById(R.id.ll_name);
            ll_ap_dt.setVisibility(View.GONE);
            ll_ap_tm.setVisibility(View.GONE);
            ll_name.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public LRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leave_hist_new, parent, false);
        return new LRViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LRViewHolder holder, final int position) {

        if (partialList.get(position) != null) {
            final LeavePartial leave = partialList.get(position);

            // A non-null buckle number is wrapped as " (no) ", so first name "A", last name "B",
            // buckle "12" and designation "SI" give "A B (12)  (SI)", with two spaces; with a null
            // buckle the text is "A B (SI)".
            String bucklenumber = leave.getBuckle_no() != null ? " (" + leave.getBuckle_no() + ") " : "";
            holder.tvapplno.setText(leave.getSrl_no());
            holder.tv_name.setText(leave.getEmp_firstname()+ " " +
                    leave.getEmp_lastname() + bucklenumber + " (" + leave.getDesignation() + ")");
            // Concatenating with "" turns the value into a String, so a null type name shows as
            // the text "null".
            holder.leaveType.setText("" + leave.getLeave_type_name());
            holder.from_date.setText(leave.getApplication_from() != null ? AppUtils.convertDateyyyymmddToddmmyyyy(leave.getApplication_from()) : context.getString(R.string.NA));
            holder.tv_todate.setText(leave.getApplication_to() != null ? AppUtils.convertDateyyyymmddToddmmyyyy(leave.getApplication_to()) : context.getString(R.string.NA));

            holder.tv_duration.setText(leave.getLeave_duration());
        }
        // Set outside the null check, so even a null entry gets a clickable card that reports its
        // position; mOnItemClickListener must be non-null.
        holder.parent_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {

        return partialList.size();

    }

}
