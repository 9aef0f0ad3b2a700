/*
 * Lists LeavePartial records as leave-history rows. Each row shows the type, the dates, the
 * duration, the application number, and a coloured status label. Whether the cancel icon is
 * visible depends on three things: the start date measured against a shared Calendar that is reset
 * on each bind, the holidays value, and the status. The flag decides interaction. With "history",
 * card taps and icon taps reach the listener as "card" and "cancel". With any other flag, the icon
 * is hidden and no taps are wired.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.LeavePartial;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class LeaveTransactionAdapter extends RecyclerView.Adapter<LeaveTransactionAdapter.MyViewHolder> {

    private List<LeavePartial> reportList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Compared case-insensitively with "history" on every bind. It must not be null.
     */
    private String flag;
    /**
     * Created once in the constructor and reused by every bind, so its calendar date stays the one
     * at construction.
     */
    private Calendar today;

    /**
     * The action string is "card" for a card tap and "cancel" for an icon tap.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String action);
    }

    public LeaveTransactionAdapter(Context context, List<LeavePartial> reportList, String flag, OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.reportList = reportList;
        this.flag = flag;
        this.mOnItemClickListener = mOnItemClickListener;
        this.today = Calendar.getInstance();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextViewVerdana leaveType, from_date, tv_to_dt, duration, tv_applied_time, tv_applied_on, tvapplno;
        TextViewVerdana status;
        ImageView iv_reject;
        CardView card_view;


        MyViewHolder(View view) {
            super(view);
            iv_reject = view.findViewById(R.id.iv_reject);
            leaveType = view.findViewById(R.id.tv_leaveType);
            from_date = view.findViewById(R.id.tv_from_date);
            tv_to_dt = view.findViewById(R.id.tv_to_dt);
            duration = view.findViewById(R.id.tv_duration);
            status = view.findViewById(R.id.tv_status);
            card_view = view.findViewById(R.id.parent_card);
            tv_applied_on = view.findViewById(R.id.tv_applied_dt);
            tv_applied_time = view.findViewById(R.id.tv_applied_time);
            tvapplno = view.findViewById(R.id.tvapplno);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_history_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        LeavePartial item = reportList.get(position);

        if (item != null) {
            // Calendar.HOUR is the 12-hour field, and milliseconds are not cleared. The reference
            // therefore becomes midnight if the calendar's AM_PM is morning, or noon if it is
            // afternoon.
            today.set(Calendar.HOUR,0);
            today.set(Calendar.MINUTE,0);
            today.set(Calendar.SECOND,0);
            // If the start date is missing or fails to parse, the current instant is used instead.
            // That is usually later than the reference, so the holidays value alone then decides
            // the icon.
            Date from_date = new Date(System.currentTimeMillis());
            try {
                if(item.getApplication_from() != null) {
                    // SimpleDateFormat.parse(String) reads from the start of the text and may stop
                    // early, so any text after the yyyy-MM-dd part is ignored.
                    from_date = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale()).parse(item.getApplication_from());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The icon shows only for a start later than the reference time whose holidays value
            // is exactly "0". The status branch below keeps this rule or hides the icon.
            final boolean canCancel = from_date.after(today.getTime()) && "0".equalsIgnoreCase(item.getHolidays());
            holder.iv_reject.setVisibility(canCancel ? View.VISIBLE : View.INVISIBLE);
            // Unlike the other leave adapter, the value goes straight to setText, so its type
            // decides which setText overload runs.
            holder.tvapplno.setText(item.getSrl_no());
            holder.leaveType.setText(item.getLeave_type_name());
            // With no start or end date, the field is cleared.
            if (item.getApplication_from() != null) {
                holder.from_date.setText(context.getResources().getString(R.string.from_date_colon) + AppUtils.convertDateyyyymmddToddmmyyyy(item.getApplication_from()));
            } else {
                // Clearing the field stops a recycled row from showing the previous record's date.
                holder.from_date.setText("");
            }
            if (item.getApplication_to() != null) {
                holder.tv_to_dt.setText(context.getResources().getString(R.string.to_date_colon) + AppUtils.convertDateyyyymmddToddmmyyyy(item.getApplication_to()));
            } else {
                holder.tv_to_dt.setText("");
            }
            // The duration is set without a label.
            holder.duration.setText(item.getLeave_duration());
            if (item.getApplication_date() != null) {
                try {
                    String applied = item.getApplication_date();
                    // The application date is split on whitespace. The first token is the date,
                    // and the optional second token is the time.
                    StringTokenizer tok = new StringTokenizer(applied);
                    String appliedDate = tok.nextToken();
                    // If there is no second token, the time is left empty.
                    String appliedTime = tok.hasMoreTokens() ? tok.nextToken() : "";
                    holder.tv_applied_on.setText(context.getString(R.string.applied_date_colon) + AppUtils.convertDateyyyymmddToddmmyyyy(appliedDate));
                    holder.tv_applied_time.setText(context.getString(R.string.applied_time_colon) + appliedTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.tv_applied_on.setText("");
                holder.tv_applied_time.setText("");
            }

            // The status must be non-null, because equalsIgnoreCase is called on it directly.
            // Approved "A" and the fallback in-process case keep the earlier icon rule. "R", "C"
            // and "S" always remove the icon.
            if (item.getLeave_status().equalsIgnoreCase("A")) {
                holder.status.setText(context.getString(R.string.approved));
                holder.status.setTextColor(Color.GREEN);
                holder.iv_reject.setVisibility(canCancel ? View.VISIBLE : View.INVISIBLE);
            } else if (item.getLeave_status().equalsIgnoreCase("R")) {
                holder.status.setText(context.getString(R.string.rejected));
                holder.iv_reject.setVisibility(View.GONE);
                holder.status.setTextColor(Color.RED);
            } else if (item.getLeave_status().equalsIgnoreCase("C")) {
                holder.status.setText(context.getString(R.string.recalled));
                // Recalled and self-cancelled rows share the same orange-red colour, built from
                // RGB components.
                holder.status.setTextColor(Color.rgb(255, 69, 0));
                holder.iv_reject.setVisibility(View.GONE);
            } else if (item.getLeave_status().equalsIgnoreCase("S")) {
                holder.status.setText(context.getString(R.string.self_cancelled));
                holder.status.setTextColor(Color.rgb(255, 69, 0));
                holder.iv_reject.setVisibility(View.GONE);
            } else {
                holder.status.setText(context.getString(R.string.in_process));
                holder.status.setTextColor(Color.BLUE);
                holder.iv_reject.setVisibility(canCancel ? View.VISIBLE : View.INVISIBLE);
            }
            // A holidays value of "1" replaces the status text with a fixed label, but the colour
            // and icon chosen above stay as they were.
            if(item.getHolidays() != null && item.getHolidays().equalsIgnoreCase("1")) {
                holder.status.setText("Weekly Off / Holiday");
            }
        }

        // This runs even for a null entry, so the flag alone decides whether taps are wired.
        if (flag.equalsIgnoreCase("history")) {
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position, "card");
                }
            });
            holder.iv_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position, "cancel");
                }
            });
        } else {
            // Outside history mode, this overrides every icon decision made above.
            holder.iv_reject.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null for the count.
        return reportList.size();
    }
}
