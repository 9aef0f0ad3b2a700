/*
 * Shows pending leave applications as cards with applicant, dates, duration, designation and
 * buckle number, sub-unit, leave balance, when the application was made and a status line. Each
 * field is bound on its own, and every branch writes some value, so a recycled card carries
 * nothing over from the row it showed before. Two taps, on the card itself and on the history
 * button, go to the same OnItemClickListener and are told apart by a clickType string.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.PendingLeave;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;
import java.util.StringTokenizer;

public class LeavePendingAdapter extends RecyclerView.Adapter<LeavePendingAdapter.LRViewHolder> {
    private List<PendingLeave> pendingList;
    private Context context;
    private LeavePendingAdapter.OnItemClickListener mOnItemClickListener;

    public LeavePendingAdapter(Context context, List<PendingLeave> pendingList, LeavePendingAdapter.OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.pendingList = pendingList;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * clickType is "card" for a tap on the card and "button" for the history button; position is
     * the one captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String clickType);
    }

    public class LRViewHolder extends RecyclerView.ViewHolder {
        private TextViewVerdana tv_name, tv_applno, leaveType, from_date, tv_to_date, tv_duration, tv_role, tv_balance_lv, tv_division, tv_applied_dt, tv_applied_time, tv_leave_status;
        private CardView parent_card;
        private Button  approve,reject,histBtn;


        /**
         * The history button and balance line are made visible once per holder, and binding never
         * hides them.
         */
        public LRViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_applno = view.findViewById(R.id.tv_applno);
            leaveType = view.findViewById(R.id.tv_leaveType);
            from_date = view.findViewById(R.id.tv_from_date);
            tv_to_date = view.findViewById(R.id.tv_to_date);
            tv_duration = view.findViewById(R.id.tv_duration);
            tv_role = view.findViewById(R.id.tv_role);
            tv_balance_lv = view.findViewById(R.id.tv_balance_lv);
            tv_division = view.findViewById(R.id.tv_division);
            parent_card = view.findViewById(R.id.parent_card);
            approve = view.findViewById(R.id.bt_approve);

            reject = view.findViewById(R.id.bt_reject);

            tv_applied_dt = view.findViewById(R.id.tv_applied_dt_pnd);

            tv_applied_time = view.findViewById(R.id.tv_applied_time_pnd);

            tv_leave_status = view.findViewById(R.id.tv_leave_status);

            histBtn = view.findViewById(R.id.histBtn);
            histBtn.setVisibility(View.VISIBLE);
            tv_balance_lv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public LRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pending_leave_item, parent, false);
        return new LRViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LRViewHolder holder, final int position) {

        if (pendingList.get(position) != null) {
            holder.leaveType.setText("" + pendingList.get(position));

            final PendingLeave leave = pendingList.get(position);
            holder.tv_name.setText(leave.getEmp_firstname() + " " + leave.getEmp_lastname());
            holder.tv_applno.setText(leave.getSrl_no());
            holder.leaveType.setText("" + leave.getLeave_type_name());
            // The from and to dates are shown as stored, unlike the applied date below, which goes
            // through convertDateyyyymmddToddmmyyyy.
            holder.from_date.setText(context.getString(R.string.from_date_colon) + " " + leave.getApplication_from());
            holder.tv_to_date.setText(context.getString(R.string.to_date_colon)+ " " + leave.getApplication_to());





            // Duration is written only when tot_without_holiday is exactly "1.0" or "0.5". Both
            // cases show total_leave_days, and any other value leaves the field empty.
            holder.tv_duration.setText("");
            if (leave.getTot_without_holiday() != null) {

                if (leave.getTot_without_holiday().equalsIgnoreCase("1.0")) {
                    holder.tv_duration.setText(context.getString(R.string.duration_colon_space) + leave.getTotal_leave_days());
                } else if (leave.getTot_without_holiday().equalsIgnoreCase("0.5")) {

                    holder.tv_duration.setText(context.getString(R.string.duration_colon_space) + leave.getTotal_leave_days());
                }
            }
            // The literal string "null" is treated like a missing buckle number, so such rows show
            // the designation alone.
            if (leave.getBuckle_no() != null && !leave.getBuckle_no().isEmpty() && !leave.getBuckle_no().equalsIgnoreCase("null")) {
                holder.tv_role.setText(context.getString(R.string.designation) +": " + leave.getDesignation() + "\t(" + leave.getBuckle_no() + ")");
            } else {
                holder.tv_role.setText(context.getString(R.string.designation) +": " + leave.getDesignation());

            }
            holder.tv_division.setText(context.getString(R.string.sub_unit)+": "+leave.getUnit());
            // A null or empty balance displays as "0" after the leave_balance label, so the line
            // never keeps the previous row's value.
            if (leave.getTot_avail_bal() != null && !leave.getTot_avail_bal().isEmpty()  ) {
                holder.tv_balance_lv.setText(context.getString(R.string.leave_balance)+ leave.getTot_avail_bal());

            } else {
                holder.tv_balance_lv.setText(context.getString(R.string.leave_balance) + "0");


            }

            // If the value has no space, the date is shown with an empty time.
            if (leave.getApplication_date() != null) {
                // StringTokenizer splits on whitespace, so a value of the form "<date> <time>"
                // yields the date for conversion and the time shown as is, and any further tokens
                // are ignored. An empty or all-space string makes nextToken throw
                // NoSuchElementException, as does any exception from the conversion; the catch
                // clears both fields, as in the null case.
                try {
                    String applied_lv_date = leave.getApplication_date();

                    // Application date is "date time"; split into its two parts
                    StringTokenizer stringTokenizer = new StringTokenizer(applied_lv_date);
                    String sql_date = stringTokenizer.nextToken();
                    String time = stringTokenizer.hasMoreTokens() ? stringTokenizer.nextToken() : "";


                    holder.tv_applied_dt.setText(context.getString(R.string.applied_date_colon)+AppUtils.convertDateyyyymmddToddmmyyyy(sql_date));
                    holder.tv_applied_time.setText(context.getString(R.string.applied_time_colon)+time);

                } catch (Exception e) {
                    e.printStackTrace();
                    holder.tv_applied_dt.setText("");
                    holder.tv_applied_time.setText("");
                }


            } else {
                holder.tv_applied_dt.setText("");
                holder.tv_applied_time.setText("");

            }


            // Status A maps to Approved, P to Partially Approved, R to Rejected and S to Self
            // Cancelled, while N and every other code fall to Pending. A status that
            // AppUtils.isEmpty judges empty leaves the line blank but still visible.
            if (!AppUtils.isEmpty(leave.getStatus())) {


                String status_rej_aprd;

                // A String switch uses equals, so matching is case-sensitive: a lowercase "a"
                // falls through to Pending.
                switch (leave.getStatus()) {
                    case "A":
                        status_rej_aprd = "Approved";

                        break;
                    case "P":
                        status_rej_aprd = "Partially Approved";

                        break;
                    case "R":
                        status_rej_aprd = "Rejected";

                        break;

                    case "S":
                        status_rej_aprd = "Self Cancelled";

                        break;
                    case "N":
                    default:
                        status_rej_aprd = "Pending";

                }

                // A non-empty last update is appended in spaced parentheses, so status R with last
                // update X reads "Rejected ( X ) ".
                if (!AppUtils.isEmpty(leave.getLast_update())) {
                    status_rej_aprd = status_rej_aprd + " ( " + leave.getLast_update() + " ) ";
                }


                holder.tv_leave_status.setVisibility(View.VISIBLE);
                holder.tv_leave_status.setText(status_rej_aprd);
            } else {
                holder.tv_leave_status.setVisibility(View.VISIBLE);
                holder.tv_leave_status.setText("");
            }


        }


        // Set even for null entries, so both taps report the bound position; mOnItemClickListener
        // must be non-null.
        holder.parent_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mOnItemClickListener.onItemClick(v, position, "card");

            }
        });
        holder.histBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mOnItemClickListener.onItemClick(v, position, "button");

            }
        });


    }

    @Override
    public int getItemCount() {

        return pendingList.size();

    }

}
