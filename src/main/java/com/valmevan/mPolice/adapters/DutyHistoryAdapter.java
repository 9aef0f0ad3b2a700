/*
 * Shows a duty history list, one custom_history_duty_item card per DutyPOJO, with its status text,
 * duty name and start date-time, using alternating colour schemes. setData swaps in a new list and
 * redraws every row. Each holder records the layout's original text colours when it is created. A
 * row drawn white on colorBlue can then be put back to those colours when it is reused for an even
 * position. A tap on the card reports its position to the shared OnItemClickListener.
 */
package com.valmevan.mPolice.adapters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.DutyPOJO;
import com.valmevan.mPolice.util.OnItemClickListener;

import java.util.ArrayList;

public class DutyHistoryAdapter extends RecyclerView.Adapter<DutyHistoryAdapter.ViewHolder> {
    private ArrayList<DutyPOJO> _lstDutyHistory = new ArrayList<>();
    private OnItemClickListener _objItemClickListner;

    public DutyHistoryAdapter(ArrayList<DutyPOJO> _lstDutyHistory, OnItemClickListener objItemClickListner) {
        this._lstDutyHistory = _lstDutyHistory;
        this._objItemClickListner = objItemClickListner;
    }

    /**
     * The new list replaces the old reference. notifyDataSetChanged rebinds all rows because no
     * changed range is known.
     */
    public void setData(ArrayList<DutyPOJO> _lstDuty) {
        this._lstDutyHistory = _lstDuty;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_history_duty_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Text is set only when the list has entries, while colours and the click listener are
        // applied whenever the list is not null.
        if (_lstDutyHistory != null) {
            if (_lstDutyHistory.size() > 0) {
                DutyPOJO obj = _lstDutyHistory.get(position);
                holder._txtHistoryDutyStatus.setText(obj.getDutyStatusDesc());
                holder._txtHistoryDutyName.setText(obj.getDutyName());
                holder._txtHistoryDutyDate.setText(obj.getFromDateTime());
            }
            // Odd positions (1, 3, 5…) get colorBlue with white text. Even positions get the
            // blue background and the layout's own text colours.
            if (position % 2 != 0) {
                holder._llDutyItem.setBackgroundResource(R.color.colorBlue);
                holder._txtHistoryDutyStatus.setTextColor(Color.WHITE);
                holder._txtHistoryDutyName.setTextColor(Color.WHITE);
                holder._txtHistoryDutyDate.setTextColor(Color.WHITE);
            } else {
                holder._llDutyItem.setBackgroundResource(R.color.blue);
                holder._txtHistoryDutyStatus.setTextColor(holder._defaultStatusColors);
                holder._txtHistoryDutyName.setTextColor(holder._defaultNameColors);
                holder._txtHistoryDutyDate.setTextColor(holder._defaultDateColors);
            }
            // The listener gets the position captured at this bind, which is the index of this
            // row's DutyPOJO in _lstDutyHistory.
            holder._cvHistoryDuty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _objItemClickListner.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Follows whichever list setData last installed.
        return (_lstDutyHistory).size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout _llDutyItem;
        private CardView _cvHistoryDuty;
        private TextView _txtHistoryDutyStatus;
        private TextView _txtHistoryDutyDate;
        private TextView _txtHistoryDutyName;
        /**
         * These hold the text colours as inflated from the layout. They are read in the
         * constructor, before any bind can turn the text white, and even rows restore them.
         */
        private ColorStateList _defaultStatusColors;
        private ColorStateList _defaultDateColors;
        private ColorStateList _defaultNameColors;

        public ViewHolder(View itemView) {
            super(itemView);
            _cvHistoryDuty = itemView.findViewById(R.id.cv_history_item);
            _llDutyItem = itemView.findViewById(R.id.llHistoryItem);
            _txtHistoryDutyDate = itemView.findViewById(R.id.txt_history_duty_date);
            _txtHistoryDutyName = itemView.findViewById(R.id.txt_history_duty_name);
            _txtHistoryDutyStatus = itemView.findViewById(R.id.txt_history_duty_status);
            _defaultStatusColors = _txtHistoryDutyStatus.getTextColors();
            _defaultDateColors = _txtHistoryDutyDate.getTextColors();
            _defaultNameColors = _txtHistoryDutyName.getTextColors();
        }
    }
}
