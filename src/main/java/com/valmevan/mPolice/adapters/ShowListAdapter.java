/*
 * Displays activity records as cards showing the serial number, type, start and end date and time,
 * and who started the activity, then reports card taps to the OnItemClickListener given to the
 * constructor. setActivityList swaps in a new list and redraws all rows. Each bind goes through
 * setActivityItems, which formats dates with AppUtils and chooses the initiator name from the
 * schedule type and the serial number.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.ActivityItems;
import com.valmevan.mPolice.util.AppUtils;

import java.util.ArrayList;

public class ShowListAdapter extends RecyclerView.Adapter<ShowListAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<ActivityItems> _lstActivityItems;
    /**
     * Rows are filled only while this value is not 1; the constructor sets it to 0.
     */
    private int _listType;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives the tapped card view and the adapter position captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView _tvSrNo, _tvType, _tvDate, _tvInitiatedBy;
        public CardView parent_card;

        public MyViewHolder(View view) {
            super(view);
            _tvSrNo = view.findViewById(R.id.txtSrNo);
            _tvType = view.findViewById(R.id.txtType);
            _tvInitiatedBy = view.findViewById(R.id.txtActivityBy);
            parent_card = view.findViewById(R.id.parent_card);
            _tvDate = view.findViewById(R.id.txtActivityDate);
        }

    }


    public ShowListAdapter(Context context, ArrayList<ActivityItems> list, OnItemClickListener listener) {
        this.context = context;
        this._lstActivityItems = list;
        this.mOnItemClickListener = listener;
        _listType = 0;
    }

    /**
     * Replaces the list reference instead of copying it and redraws every row, because
     * notifyDataSetChanged gives no per-item changes.
     */
    public void setActivityList(ArrayList<ActivityItems> list) {
        _lstActivityItems = list;
        notifyDataSetChanged();
    }





    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_list_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        int rowParity = position % 2;
        if (_listType != 1) {
            setActivityItems(position, holder);
        }
    }

    private void setActivityItems(final int position, final MyViewHolder holder) {
        // A null entry leaves the holder untouched, so a recycled card keeps the text and click
        // listener from its earlier row.
        if (_lstActivityItems.get(position) != null) {
            ActivityItems activityItems = _lstActivityItems.get(position);
            holder._tvSrNo.setText(context.getString(R.string.activity_sr_no) + " " + activityItems.getActivitySrNo());
            holder._tvType.setText(context.getString(R.string.activity_type_s) + " " + activityItems.getActivityTypeName());

            // Empty dates stay blank; others are reformatted with
            // AppUtils.convertDateyyyymmddToddmmyyyy.
            String srtDt = "";
            if(!AppUtils.isEmpty(activityItems.getActivityStartDt()))
               srtDt = AppUtils.convertDateyyyymmddToddmmyyyy(activityItems.getActivityStartDt());

            String endDt = "";
            if(!AppUtils.isEmpty(activityItems.getActivityEndDt()))
                endDt = AppUtils.convertDateyyyymmddToddmmyyyy(activityItems.getActivityEndDt());

            // Builds two lines, start then end, each with its label, date and time, and the times
            // are appended exactly as stored.
            holder._tvDate.setText(context.getString(R.string.start_date) + " " + srtDt + " " + activityItems.getActivityStartTime()+"\n"+
                    context.getString(R.string.end_date) + " " + endDt + " " + activityItems.getActivityEndTime());
            // "O" in any letter case labels the row Organization; every other value labels it
            // Individual.
            String scheduleBy = activityItems.getScheduleBy().equalsIgnoreCase("O") ? "Organization" : "Individual";
            String initBy = "";
            // The serial number "1/1" takes its name from getOtherOrnIndName; otherwise an exact
            // "O" picks getOname and anything else picks getName.
            if(activityItems.getActivitySrNo().equals("1/1"))
            {
                initBy = activityItems.getOtherOrnIndName();
            }
            else
            {
                initBy = activityItems.getScheduleBy().equals("O") ? activityItems.getOname() : activityItems.getName();

            }

            holder._tvInitiatedBy.setText(context.getString(R.string.initiated_by) + " " + scheduleBy + " " + initBy);
            holder.parent_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position captured when the card was bound, not one looked up at
                    // tap time.
                    mOnItemClickListener.onItemClick(view, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // There is one card per list entry, null entries included.
        return _lstActivityItems.size();
    }
}
