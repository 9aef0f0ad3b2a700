/*
 * Shows the user's leave applications with application number, type, from/to dates, total days,
 * and the applied date and time split from one server value. Taps on the card report the tag
 * "CART" and taps on the track button report "TRACK", both with the row position, to the
 * OnItemClickListener given to the constructor. Date fields are cleared when a value is missing,
 * so recycled rows do not show another application's dates.
 */
package com.valmevan.mPolice.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.LeaveStatus;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

public class LeaveHistoryAdapter extends RecyclerView.Adapter<LeaveHistoryAdapter.MyViewHolder> {

    private List<LeaveStatus> reportList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * The tag tells the caller which part of the row was tapped.
         */
        void onItemClick(View view, int position, String tag);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextViewVerdana leaveType,from_date,tv_to_dt,duration, tv_applied_on, tv_applied_time, tvapplno,bt_track;
        CardView card_view;

        MyViewHolder(View view) {
            super(view);
            leaveType = view.findViewById(R.id.tv_leaveType);
            from_date = view.findViewById(R.id.tv_from_date);
            tv_to_dt = view.findViewById(R.id.tv_to_dt);
            duration = view.findViewById(R.id.tv_duration);
            card_view = view.findViewById(R.id.parent_card);
            tv_applied_on = view.findViewById(R.id.tv_applied_dt);
            tv_applied_time = view.findViewById(R.id.tv_applied_time);
            tvapplno =view.findViewById(R.id.tvapplno);
            bt_track =view.findViewById(R.id.bt_track);

        }
    }


    public LeaveHistoryAdapter(List<LeaveStatus> reportList, OnItemClickListener mOnItemClickListener) {
        this.reportList = reportList;
        this.mOnItemClickListener = mOnItemClickListener;
        today = Calendar.getInstance();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_history, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Created in the constructor and reused on every bind; each bind zeroes its hour, minute and
     * second fields.
     */
    private Calendar today;
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position){
        // A null entry sets no text, so the holder keeps the previous row's values; the listeners
        // below are still attached.
        LeaveStatus status = reportList.get(position);
        if (status != null) {
            today.set(Calendar.HOUR, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);

            // Sets texts as given; a null value leaves the view empty.
            holder.tvapplno.setText(status.getSrl_no());
            holder.leaveType.setText(status.getLeave_type());

            // From/to dates are set only when present. A null clears the text the recycled
            // holder last showed.
            if(status.getLeave_from()!= null){
                holder.from_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(status.getLeave_from()));
            }else{
                holder.from_date.setText("");
            }
            if(status.getLeave_to()!= null){
                holder.tv_to_dt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(status.getLeave_to()));
            }else{
                holder.tv_to_dt.setText("");
            }

            holder.duration.setText(status.getTotal_leave_days());


            if(status.getLeave_applied_date()!= null){
                try {
                    String leave_applied_date = status.getLeave_applied_date();

                    // applied date comes as "date time"
                    StringTokenizer st = new StringTokenizer(leave_applied_date);

                    // Splits on whitespace. A value shaped "yyyy-MM-dd HH:mm:ss" gives a date
                    // token for conversion and a time token shown as is. An empty or all-space
                    // value has no token, so nextToken throws and the catch clears both fields.
                    String datefromserver = st.nextToken();
                    // A value with no time part leaves the time empty.
                    String timefromserver = st.hasMoreTokens() ? st.nextToken() : "";
                    Log.v("date and time", datefromserver+timefromserver);
                    holder.tv_applied_on.setText(AppUtils.convertDateyyyymmddToddmmyyyy(datefromserver));
                    holder.tv_applied_time.setText(timefromserver);
                }
                catch (Exception e){
                    // Any failure, including one from the date conversion, leaves both fields
                    // empty rather than showing stale text.
                    e.printStackTrace();
                    holder.tv_applied_on.setText("");
                    holder.tv_applied_time.setText("");
                }

            }else{
                holder.tv_applied_on.setText("");
                holder.tv_applied_time.setText("");
            }

        }
        // Attached even for a null entry, using the position from this bind.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position , "CART");
            }
        });

        holder.bt_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position , "TRACK");
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts every entry, null ones included.
        return reportList.size();
    }
}
