/*
 * Lists LeaveRejected records as cards in the same leave_hist_new layout used by
 * LeavePartialNewAdapter, showing application number, name with buckle number and designation,
 * leave type, dates and duration. Each displayed text apart from the serial number is passed
 * through AppUtils.fromHtml before being set. Card taps go with their position to the listener
 * supplied at construction, which decides what happens next.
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
import com.valmevan.mPolice.models.LeaveRejected;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;

public class LeaveRecalledAdapter extends RecyclerView.Adapter<LeaveRecalledAdapter.LRViewHolder> {
    /**
     * The caller's list, kept by reference; getItemCount reads its size on each call.
     */
    private List<LeaveRejected> rejectedList;
    private Context context;
    private LeaveRecalledAdapter.OnItemClickListener mOnItemClickListener;

    public LeaveRecalledAdapter(Context context, List<LeaveRejected> rejectedList, LeaveRecalledAdapter.OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.rejectedList = rejectedList;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class LRViewHolder extends RecyclerView.ViewHolder {
        TextViewVerdana tv_name, leaveType,
                tvapplno, from_date, tv_todate, tv_duration;
        public CardView parent_card;
        LinearLayout ll_ap_dt, ll_ap_tm, ll_name;

        /**
         * Hides the applied-date and applied-time rows and shows the name row once per holder;
         * binding leaves them as set.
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
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())

                .inflate(R.layout.leave_hist_new, parent, false);

        return new LRViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LRViewHolder holder, final int position) {

        if (rejectedList.get(position) != null) {
            final LeaveRejected rejected = rejectedList.get(position);

            // A null buckle number adds nothing; otherwise it is wrapped as " (no) " between the
            // last name and the designation in parentheses.
            String bucklenumber = rejected.getBuckle_no() != null ?
                    " (" + rejected.getBuckle_no() + ") " : "";

            // The serial number is set directly, while every other field goes through
            // AppUtils.fromHtml.
            holder.tvapplno.setText(rejected.getSrl_no());
            holder.tv_name.setText(AppUtils.fromHtml(rejected.getEmp_firstname() + " " +
                    rejected.getEmp_lastname() + bucklenumber + " (" + rejected.getDesignation() + ")"));
            holder.leaveType.setText(AppUtils.fromHtml("" + rejected.getLeave_type_name()));


            // A null from or to date shows the NA string in place of a converted date, so the
            // field is never left blank for that reason.
            holder.from_date.setText(AppUtils.fromHtml(rejected.getApplication_from() != null ? AppUtils.convertDateyyyymmddToddmmyyyy(rejected.getApplication_from()) : context.getString(R.string.NA)));
            holder.tv_todate.setText(AppUtils.fromHtml(rejected.getApplication_to() != null ? AppUtils.convertDateyyyymmddToddmmyyyy(rejected.getApplication_to()) : context.getString(R.string.NA)));


            holder.tv_duration.setText(AppUtils.fromHtml(rejected.getLeave_duration()));

        }

        // Set outside the null check, so a null entry still reports taps with its position;
        // mOnItemClickListener must be non-null.
        holder.parent_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {

        return rejectedList.size();

    }

}
