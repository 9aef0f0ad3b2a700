/*
 * Shows the user's own leave entries as cards with from/to dates, total days, a status label and a
 * recall checkbox. The checkbox appears only for approved, non-holiday leave that starts after
 * today's threshold. Its checked state lives in each item's selected flag, so rebinding restores
 * it. Tapping a card opens FragmentLeaveDetails with that item as a parcelable under
 * "leaveApproved", replacing the parent_view container and adding the change to the back stack.
 * The context must be an AppCompatActivity for that cast to work, and it also resolves the string
 * resources.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.leave_fragment.FragmentLeaveDetails;
import com.valmevan.mPolice.models.LeaveApproved;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LeaveApprovedAdapter extends RecyclerView.Adapter<LeaveApprovedAdapter.MyViewHolder> {

    /**
     * Backing list shared with the caller; recall clicks write the selected flag straight into its
     * items.
     */
    private List<LeaveApproved> approvedList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextViewVerdana from_date,tv_duration,tv_todate,tvlvstatus;
        public CardView parent_card;
        CheckBox cb_recall;

        public MyViewHolder(View view) {
            super(view);
            from_date = view.findViewById(R.id.tv_from_date);
            tv_duration = view.findViewById(R.id.tv_duration);
            cb_recall = view.findViewById(R.id.cb_recall);
            tv_todate = view.findViewById(R.id.tv_todate);
            parent_card = view.findViewById(R.id.parent_card);
            tvlvstatus=view.findViewById(R.id.tvlvstatus);
        }
    }


    public LeaveApprovedAdapter(Context context, List<LeaveApproved> approvedList) {
        this.context = context;
        this.approvedList = approvedList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.approved_leave_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position){
        // A null entry binds nothing, so the recycled holder keeps the previous row's texts and
        // listeners.
        if (approvedList.get(position) != null) {
            final LeaveApproved approved = approvedList.get(position);

            // Comparison point for recall: the current time with the hour, minute and second
            // fields set to zero.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);

            // Falls back to the current time when the from date is missing or not in yyyy-MM-dd
            // form.
            Date startdate = new Date(System.currentTimeMillis());
            try {

                if (approved.getApplication_from() != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale());
                    startdate = sdf.parse(approved.getApplication_from());

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Maps status codes C, R and A, case-insensitive, to labels; other codes clear the
            // label. getLeave_status() must not be null, or this throws.
            if (approved.getLeave_status().equalsIgnoreCase("C")) {
                holder.tvlvstatus.setText(R.string.recalled);
            }
            else if (approved.getLeave_status().equalsIgnoreCase("R")) {
                holder.tvlvstatus.setText(R.string.rejected);
            }
            else if (approved.getLeave_status().equalsIgnoreCase("A")) {
                holder.tvlvstatus.setText(R.string.approved);
            }
            else {
                holder.tvlvstatus.setText("");
            }

            // A holiday flag of "1" replaces whatever status label was set above with a fixed
            // text.
            if(approved.getHolidays() != null && approved.getHolidays().equalsIgnoreCase("1")){
                holder.tvlvstatus.setText("Weekly Off / Holiday");
            }
            // Recall needs all three: a start date after the threshold, status "A" and a holiday
            // flag of "0". A null holiday flag hides the checkbox, because the comparison is
            // called on the literal.
            if(startdate.after(today.getTime()) && approved.getLeave_status().equalsIgnoreCase("A") && "0".equalsIgnoreCase(approved.getHolidays())){
                holder.cb_recall.setVisibility(View.VISIBLE);
            }else {
                holder.cb_recall.setVisibility(View.GONE);
            }

            // Shows the label followed by the from date converted by AppUtils, or the NA string
            // when the date is null; the to date below works the same way.
            holder.from_date.setText(context.getString(R.string.from_colon_space) + (approved.getApplication_from() != null ? AppUtils.convertDateyyyymmddToddmmyyyy(approved.getApplication_from()) : context.getString(R.string.NA)));
            holder.tv_todate.setText(context.getString(R.string.to_colon_space) + (approved.getApplication_to() != null ? AppUtils.convertDateyyyymmddToddmmyyyy(approved.getApplication_to()) : context.getString(R.string.NA)));
            // Total days follow the label after a tab; a null duration prints as "null".
            holder.tv_duration.setText(context.getString(R.string.total_dayscolon) + "\t" + approved.getLeave_duration());

            // Sets the check state on every bind so a recycled checkbox never shows another row's
            // choice.
            if(approved.isSelected()){
                holder.cb_recall.setChecked(true);
            }else{
                holder.cb_recall.setChecked(false);
            }
            // Tags the checkbox with the bound item.
            holder.cb_recall.setTag(approvedList.get(position));

            // The listener reads the list at the position captured in this bind.
            holder.parent_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FragmentLeaveDetails fragmentLeaveDetails = new FragmentLeaveDetails();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("leaveApproved", approvedList.get(position));
                    fragmentLeaveDetails.setArguments(bundle);

                    ((AppCompatActivity) context)
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.parent_view,fragmentLeaveDetails)
                            .addToBackStack(null)
                            .commit();
                }
            });

            // Copies the checkbox state into the item's selected flag, then redraws every row so
            // checks and visibility come from the models again.
            holder.cb_recall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(holder.cb_recall.isChecked()){
                        approvedList.get(position).setSelected(true);
                    }else{
                        approvedList.get(position).setSelected(false);
                    }

                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, null ones included.
        return approvedList.size();
    }
}
