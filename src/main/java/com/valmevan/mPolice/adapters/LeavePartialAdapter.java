/*
 * Shows a caller-supplied list of LeavePartial records as cards, each with a status label, from
 * and to dates, a day count and a recall checkbox. Binding decides per row whether the checkbox
 * appears, from the parsed start date, the status code and the holiday flag. Ticking a box writes
 * the choice back into the same list through setSelected and rebinds every row, so the caller's
 * list holds which leaves are marked for recall. Tapping a card opens FragmentLeaveDetails for
 * that record on the activity's back stack.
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
import com.valmevan.mPolice.models.LeavePartial;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LeavePartialAdapter extends RecyclerView.Adapter<LeavePartialAdapter.LRViewHolder> {
    /**
     * Kept by reference, so the setSelected calls made here are seen by the caller, and
     * getItemCount reads its size on each call.
     */
    private List<LeavePartial> partialList;
    /**
     * Used for string resources and, on card click, cast to AppCompatActivity, so it must be one
     * or the click throws ClassCastException.
     */
    private Context context;

    public class LRViewHolder extends RecyclerView.ViewHolder {
        public TextViewVerdana from_date, tv_duration, tv_todate, tvlvstatus;
        CheckBox cb_recall;
        public CardView parent_card;

        public LRViewHolder(View view) {
            super(view);
            from_date = view.findViewById(R.id.tv_from_date);
            tv_duration = view.findViewById(R.id.tv_duration);
            cb_recall = view.findViewById(R.id.cb_recall);
            tv_todate = view.findViewById(R.id.tv_todate);
            parent_card = view.findViewById(R.id.parent_card);
            tvlvstatus = view.findViewById(R.id.tvlvstatus);
        }
    }

    public LeavePartialAdapter(Context context, List<LeavePartial> partialList) {
        this.context = context;
        this.partialList = partialList;
    }

    @Override
    public LRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.approved_leave_item, parent, false);
        return new LRViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LRViewHolder holder, final int position) {

        // A null entry skips all binding, so a recycled holder keeps the text, checkbox and
        // listeners of the row it last showed.
        if (partialList.get(position) != null) {
            final LeavePartial leave = partialList.get(position);

            Calendar today = Calendar.getInstance();

            today.set(Calendar.HOUR, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);

            // Defaults to the current time, which stays in effect when application_from is null or
            // fails to parse as yyyy-MM-dd; the ParseException is only printed.
            Date fromDate = new Date(System.currentTimeMillis());
            try {

                if (leave.getApplication_from()!=null)
                    fromDate = new SimpleDateFormat("yyyy-MM-dd", AppUtils.getAppLocale()).parse(leave.getApplication_from());


            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Status codes: C recalled, R rejected, A approved, S self cancelled. Any other code
            // clears the status text here.
            if (leave.getLeave_status().equalsIgnoreCase("C")) {
                holder.tvlvstatus.setText(R.string.recalled);
            }else if (leave.getLeave_status().equalsIgnoreCase("R")) {
                holder.tvlvstatus.setText(R.string.rejected);
            }else if (leave.getLeave_status().equalsIgnoreCase("A")){
                holder.tvlvstatus.setText(R.string.approved);
            }else if (leave.getLeave_status().equalsIgnoreCase("S")) {
                holder.tvlvstatus.setText(R.string.self_cancelled);
            }else {
                // Rows are recycled, so an unknown code must clear the label rather than leave the
                // previous row's status in place.
                holder.tvlvstatus.setText("");
            }
            // Checked after the status, so a holiday flag of "1" replaces whatever status label
            // was just set. In the recall test below, "0".equalsIgnoreCase treats a null flag as
            // not "0", so such rows never show the checkbox.
            if (leave.getHolidays() != null && leave.getHolidays().equalsIgnoreCase("1")) {
                holder.tvlvstatus.setText("Weekly Off / Holiday");
            }

            // Recall is only offered for approved, non-holiday leave that starts after today
            if (fromDate.after(today.getTime()) && leave.getLeave_status().equalsIgnoreCase("A") && "0".equalsIgnoreCase(leave.getHolidays()))
                holder.cb_recall.setVisibility(View.VISIBLE);
            else
                holder.cb_recall.setVisibility(View.GONE);


            // A missing start date still gives the from_colon_space prefix followed by the NA
            // string rather than a blank field; the end date follows the same pattern.
            holder.from_date.setText(leave.getApplication_from() != null ? context.getString(R.string.from_colon_space) + AppUtils.convertDateyyyymmddToddmmyyyy(leave.getApplication_from()) : context.getString(R.string.from_colon_space) + context.getString(R.string.NA));
            holder.tv_todate.setText(leave.getApplication_to() != null ? context.getString(R.string.to_colon_space) + AppUtils.convertDateyyyymmddToddmmyyyy(leave.getApplication_to()) : context.getString(R.string.to_colon_space) + context.getString(R.string.NA));
            holder.tv_duration.setText(context.getString(R.string.total_dayscolon) + "\t" + leave.getLeave_duration());
            // Restored from the model on every bind, since a recycled checkbox would otherwise
            // keep the tick of the row it last showed.
            if (leave.isSelected())
                holder.cb_recall.setChecked(true);
            else
                holder.cb_recall.setChecked(false);
            holder.cb_recall.setTag(partialList.get(position));

            holder.parent_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FragmentLeaveDetails fragment = new FragmentLeaveDetails();

                    Bundle bundle = new Bundle();
                    // The record travels as a Parcelable under the key "leavePartial", so reading
                    // it back needs that key. Replacing R.id.parent_view and adding to the back
                    // stack lets back navigation return to this list.
                    bundle.putParcelable("leavePartial", partialList.get(position));
                    fragment.setArguments(bundle);
                    ((AppCompatActivity) context).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.parent_view, fragment)
                            .addToBackStack(null)
                            .commit();

                }
            });


            holder.cb_recall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the checkbox state into the model first, then notifyDataSetChanged
                    // rebinds all rows so every checkbox is redrawn from isSelected; position is
                    // the value captured at bind time.
                    if (holder.cb_recall.isChecked()) {
                        partialList.get(position).setSelected(true);
                    } else {
                        partialList.get(position).setSelected(false);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        return partialList.size();

    }

}
