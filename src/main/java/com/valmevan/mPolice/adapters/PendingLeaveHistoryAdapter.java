/*
 * Shows leave applications in a RecyclerView, one card per LeaveStatus entry, with the from, to
 * and applied dates passed through AppUtils.convertDateyyyymmddToddmmyyyy before display. The flag
 * given at construction sets the click behaviour. When it equals "history", ignoring case, the
 * card and the reject icon both report taps to the listener, tagged "card" and "cancel". With any
 * other flag the reject icon is hidden and only the card reports taps. The list is read on every
 * bind and for the item count, so changes to it appear only after the adapter is notified.
 */
package com.valmevan.mPolice.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.LeaveStatus;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

public class PendingLeaveHistoryAdapter extends RecyclerView.Adapter<PendingLeaveHistoryAdapter.MyViewHolder> {

    /**
     * Held by reference; entries may be null, which binds a card with all text cleared.
     */
    private List<LeaveStatus> reportList;
    /**
     * Compared with "history" on every bind; it must be non-null because equalsIgnoreCase is
     * called on it.
     */
    private String flag;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives the tapped view, the position captured when the row was bound, and a tag of "card"
     * or "cancel".
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position, String data);
    }

    public PendingLeaveHistoryAdapter(List<LeaveStatus> reportList, String flag,OnItemClickListener mOnItemClickListener) {
        this.reportList = reportList;
        this.flag = flag;
        this.mOnItemClickListener = mOnItemClickListener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leave_hist_new, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {
        // When the entry is null, every text field is cleared, and the click listeners below are
        // still set.
        LeaveStatus leaveStatus = reportList.get(position);
        if (leaveStatus != null) {

            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR, 0);
            c.set(Calendar.MINUTE,0);
            c.set(Calendar.SECOND,0);

            holder.tvapplno.setText(leaveStatus.getSrl_no());
            holder.leaveType.setText(leaveStatus.getLeave_type());

            // A null date clears the view's text.
            if(leaveStatus.getLeave_from() != null){
            // Only the leave start date is converted here; the to date below follows the same null
            // rule.
            String dateInddmmyyyy = AppUtils.convertDateyyyymmddToddmmyyyy(leaveStatus.getLeave_from());
            holder.from_date.setText(dateInddmmyyyy);
            }else{
                holder.from_date.setText("");
            }

            if(leaveStatus.getLeave_to() != null){
                String dateInddmmyyyy = AppUtils.convertDateyyyymmddToddmmyyyy(leaveStatus.getLeave_to());
                holder.tv_to_dt.setText(dateInddmmyyyy);
            }else{
                holder.tv_to_dt.setText("");
            }
            // The day total is shown as the model returns it, with no formatting.
            holder.duration.setText(leaveStatus.getTotal_leave_days());

            if(leaveStatus.getLeave_applied_date() != null){
                try{
                String datetime = leaveStatus.getLeave_applied_date();
                // The applied date is expected as "<date> <time>" separated by whitespace. With no
                // second token, the time is shown empty. If parsing throws, the catch logs it, and
                // both applied fields keep their old text.
                StringTokenizer st = new StringTokenizer(datetime);
                String date = st.nextToken();
                String time = st.hasMoreTokens() ? st.nextToken() : "";

                // Logs date and time joined with no separator, so a date "D" and time "T" appear
                // as "DT".
                Log.v("dateandtime",date+time);

                // Only the date token is converted; the time token is shown as it came.
                String dateInddmmyyyy = AppUtils.convertDateyyyymmddToddmmyyyy(date);
                holder.tv_applied_on.setText(dateInddmmyyyy);
                holder.tv_applied_time.setText(time);
            }catch (Exception e){e.printStackTrace();}
            }else{
                holder.tv_applied_on.setText("");
                holder.tv_applied_time.setText("");
            }

        }else{
            holder.tvapplno.setText("");
            holder.leaveType.setText("");
            holder.from_date.setText("");
            holder.tv_to_dt.setText("");
            holder.duration.setText("");
            holder.tv_applied_on.setText("");
            holder.tv_applied_time.setText("");
        }

        // Listeners are set again on each bind, replacing those from the view's previous item, so
        // a recycled card always reports its current position.
        if(flag.equalsIgnoreCase("history")){

            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one passed to this bind, not a live adapter position, so
                    // it can drift if items move without a rebind.
                    mOnItemClickListener.onItemClick(view,position,"card");
                }
            });

            holder.iv_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view,position,"cancel");
                }
            });


        }else{
            // INVISIBLE keeps the icon's space in the layout, so rows line up the same in both
            // modes.
            holder.iv_reject.setVisibility(View.INVISIBLE);

            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view,position,"card");
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return reportList.size();
    }


    /**
     * Looks up the views of leave_hist_new once per created row, so binding only sets text and
     * listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextViewVerdana tvapplno,leaveType, from_date,tv_to_dt, duration,status,tv_applied_on,tv_applied_time;
        CardView card_view;
        LinearLayout layoutleaveAction;
        ImageView iv_reject;

        MyViewHolder(View view) {
            super(view);

            layoutleaveAction = view.findViewById(R.id.layoutleaveAction);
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

}
