/*
 * Shows each LeaveRejected record as a card in the approved_leave_item layout, with its start
 * date, end date and total days. Tapping a card opens FragmentLeaveDetails in place of
 * R.id.parent_view and adds that swap to the back stack, so Back returns to the list. The record
 * travels to the fragment in a Bundle. Opening it casts the constructor's Context to
 * AppCompatActivity, so the adapter must be built with such an activity.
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
import com.valmevan.mPolice.models.LeaveRejected;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;

public class LeaveRecalledNewAdapter extends RecyclerView.Adapter<LeaveRecalledNewAdapter.LRViewHolder> {

    private List<LeaveRejected> rejectedList;
    private Context context;

    public LeaveRecalledNewAdapter(Context context, List<LeaveRejected> rejectedList) {
        this.context = context;
        this.rejectedList = rejectedList;
    }

    @Override
    public LRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.approved_leave_item, parent, false);
        return new LRViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LRViewHolder holder, final int position) {
        // A null entry is skipped entirely, so a recycled holder keeps the texts and click
        // listener from its previous binding.
        if (rejectedList.get(position) != null) {
            LeaveRejected item = rejectedList.get(position);
            // A missing date still shows the label, followed by the NA string. A present date is
            // passed through AppUtils.convertDateyyyymmddToddmmyyyy before display.
            holder.from_date.setText((item.getApplication_from() != null ? context.getString(R.string.from_colon_space)
                    + AppUtils.convertDateyyyymmddToddmmyyyy(item.getApplication_from()) : context.getString(R.string.from_colon_space) + context.getString(R.string.NA)));
            holder.tv_todate.setText(item.getApplication_to() != null ? context.getString(R.string.to_colon_space)
                    + AppUtils.convertDateyyyymmddToddmmyyyy(item.getApplication_to()) : context.getString(R.string.to_colon_space) + context.getString(R.string.NA));
            // The duration goes after a tab with no null check, so a null value prints as the text
            // "null".
            holder.tv_duration.setText(context.getString(R.string.total_dayscolon) + "\t" + item.getLeave_duration());

            holder.parent_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentLeaveDetails fd = new FragmentLeaveDetails();
                    Bundle b = new Bundle();
                    // The list is read again when the click happens, at the position captured at
                    // bind time. putParcelable requires LeaveRejected to be Parcelable.
                    b.putParcelable("leaveCancelled", rejectedList.get(position));
                    fd.setArguments(b);
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.parent_view, fd)
                            .addToBackStack(null)
                            .commit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since size() is called on it directly.
        return rejectedList.size();
    }

    /**
     * Looks up the shared item views once per inflated row, so binding does no further
     * findViewById calls.
     */
    public class LRViewHolder extends RecyclerView.ViewHolder {
        public TextViewVerdana from_date, tv_todate, tv_duration, tvlvstatus;
        public CardView parent_card;
        CheckBox cb_recall;

        public LRViewHolder(View itemView) {
            super(itemView);
            from_date = itemView.findViewById(R.id.tv_from_date);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            tv_todate = itemView.findViewById(R.id.tv_todate);
            parent_card = itemView.findViewById(R.id.parent_card);
            cb_recall = itemView.findViewById(R.id.cb_recall);
            // The layout's recall checkbox is always hidden in this list.
            cb_recall.setVisibility(View.GONE);
        }
    }
}
