/*
 * Lists leave entries of other employees as cards with application number, a name line, leave
 * type, from/to dates and duration, each passed through AppUtils.fromHtml. The holder hides the
 * applied date and time rows and shows the name row once, when it is created. Card taps go to the
 * OnItemClickListener given to the constructor with the row position, which the caller uses to
 * find the item in its own list.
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
import com.valmevan.mPolice.models.LeaveApproved;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;

public class LeaveApprovedNewAdapter extends RecyclerView.Adapter<LeaveApprovedNewAdapter.LRViewHolder> {


    /**
     * Caller's list; the adapter only reads it.
     */
    private List<LeaveApproved> approvedList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class LRViewHolder extends RecyclerView.ViewHolder {
        TextViewVerdana tv_name,leaveType,tvapplno,from_date,tv_todate,tv_duration;
        public CardView parent_card;
        LinearLayout ll_ap_dt, ll_ap_tm, ll_name;

        public LRViewHolder(View view) {
            super(view);

            tv_name = view.findViewById(R.id.tv_name);
            leaveType = view.findViewById(R.id.tv_leaveType);
            tvapplno =view.findViewById(R.id.tvapplno);
            from_date = view.findViewById(R.id.tv_from_date);
            tv_todate = view.findViewById(R.id.tv_to_dt);
            tv_duration = view.findViewById(R.id.tv_duration);

            parent_card = view.findViewById(R.id.parent_card);
            ll_ap_dt = view.findViewById(R.id.ll_ap_dt);
            ll_ap_tm = view.findViewById(R.id.ll_ap_tm);
            ll_name = view.findViewById(R.id.ll_name);
            // Visibility is fixed here rather than in onBindViewHolder because it is the same for
            // every row of this layout.
            ll_ap_dt.setVisibility(View.GONE);
            ll_ap_tm.setVisibility(View.GONE);
            ll_name.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);
        }
    }


    public LeaveApprovedNewAdapter(Context context, List<LeaveApproved> approvedList, OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.approvedList = approvedList;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public LRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_hist_new, parent, false);
        return new LRViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LRViewHolder holder, final int position){
        if (approvedList.get(position) != null) {
            LeaveApproved leaveApproved = approvedList.get(position);
            // Gives the buckle number in parentheses with a space on each side, or nothing when it
            // is null or empty; buckle "123" gives " (123) ".
            String buckleNo = (leaveApproved.getBuckle_no() != null && !leaveApproved.getBuckle_no().isEmpty()) ? " ("+leaveApproved.getBuckle_no() + ") " : "";
            holder.tvapplno.setText(AppUtils.fromHtml(leaveApproved.getSrl_no()));
            // Joins first name, last name, the buckle part and the designation in parentheses.
            // With names F and L, buckle "123" and designation D, the text is "F L (123)  (D)",
            // with two spaces from the buckle padding.
            holder.tv_name.setText(AppUtils.fromHtml(leaveApproved.getEmp_firstname() + " " + leaveApproved.getEmp_lastname() + buckleNo +" ("+ leaveApproved.getDesignation() + ")"));
            // Concatenating with "" turns a null type name into the text "null".
            holder.leaveType.setText(AppUtils.fromHtml(""+leaveApproved.getLeave_type_name()));
            holder.from_date.setText(AppUtils.fromHtml(leaveApproved.getApplication_from() != null ? AppUtils.convertDateyyyymmddToddmmyyyy(leaveApproved.getApplication_from()) : context.getString(R.string.NA)));
            holder.tv_todate.setText(AppUtils.fromHtml(leaveApproved.getApplication_to() != null ? AppUtils.convertDateyyyymmddToddmmyyyy(leaveApproved.getApplication_to()) : context.getString(R.string.NA)));
            holder.tv_duration.setText(AppUtils.fromHtml(leaveApproved.getLeave_duration()));
        }
        // Set even for a null entry; the callback gets the position from this bind, and the
        // listener given to the constructor must not be null.
        holder.parent_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts every entry, null ones included.
        return approvedList.size();
    }
}
