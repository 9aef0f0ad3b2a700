/*
 * Lists duty assignments in a RecyclerView, each card showing type, name and from/to times. For
 * duty types 528 and 529, a row relabels its fields as "Duty Detail" and "Duty Point" and shows
 * the fixed point's name. Other types restore the labels the layout had when the holder was
 * created. Odd positions use colorBlue with white text, and even positions use R.color.blue with
 * the holder's captured text colours. Restoring these values is needed because a recycled holder
 * carries over whatever the previous row set. Card taps call OnItemClickListener with the
 * position.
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

public class CurrentDutyAdapter extends RecyclerView.Adapter<CurrentDutyAdapter.ViewHolder> {

    private ArrayList<DutyPOJO> _lstCurrentDuty;
    private OnItemClickListener _objItemClickLister;

    public CurrentDutyAdapter(ArrayList<DutyPOJO> currentDuties, OnItemClickListener objItemClickListener) {
        _lstCurrentDuty = currentDuties;
        this._objItemClickLister = objItemClickListener;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(ArrayList<DutyPOJO> itemList) {
        this._lstCurrentDuty = itemList;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_current_duty_item,
                viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholder, final int position) {
        try {
            // Skips binding when the list is null or has no entry at this position.
            if (_lstCurrentDuty != null && _lstCurrentDuty.size() > position) {
                DutyPOJO objCurrentDutyDetail = _lstCurrentDuty.get(position);
                // These defaults stay in place unless the 528/529 branch overwrites them.
                viewholder._txtCurrentDutyTpe.setText(objCurrentDutyDetail.getDutyTypeName());
                viewholder._txtCurrentDutyName.setText(objCurrentDutyDetail.getDutyName());

                // For these two types, the type field shows the duty name and the name field shows
                // the fixed point's name. If get_fixedPoint() is null, the name field keeps the
                // duty name set above.
                if (objCurrentDutyDetail.getDutyType() == 528
                        || objCurrentDutyDetail.getDutyType() == 529) {
                    viewholder._lldType.setVisibility(View.VISIBLE);
                    viewholder._lblDutyType.setText("Duty Detail : ");
                    viewholder._txtCurrentDutyTpe.setText(objCurrentDutyDetail.getDutyName());
                    viewholder._lblDutyName.setText("Duty Point : ");
                    if (objCurrentDutyDetail.get_fixedPoint() != null) {
                        viewholder._txtCurrentDutyName.setText(objCurrentDutyDetail.get_fixedPoint().getPointName());
                    }
                } else {
                    // The labels are reset from the holder's captured defaults, because this
                    // holder may last have shown a 528/529 row with changed labels.
                    viewholder._lldType.setVisibility(View.GONE);
                    viewholder._lblDutyType.setText(viewholder._defDutyTypeLabel);
                    viewholder._lblDutyName.setText(viewholder._defDutyNameLabel);

                }

                viewholder._txtCurrentDutyFromDate.setText(objCurrentDutyDetail.getFromDateTime());
                viewholder._txtCurrentDutyToDate.setText(objCurrentDutyDetail.getToDateTime());
                // Odd positions (1, 3, 5, and so on) are the second, fourth and sixth rows on
                // screen.
                if (position % 2 != 0) {
                    viewholder._llDutyItem.setBackgroundResource(R.color.colorBlue);

                    viewholder._txtCurrentDutyToDate.setTextColor(Color.WHITE);
                    viewholder._txtCurrentDutyName.setTextColor(Color.WHITE);
                    viewholder._txtCurrentDutyTpe.setTextColor(Color.WHITE);
                    viewholder._txtCurrentDutyFromDate.setTextColor(Color.WHITE);

                    viewholder._lblDutyName.setTextColor(Color.WHITE);
                    viewholder._lblDutyType.setTextColor(Color.WHITE);
                    viewholder._lblFromDuty.setTextColor(Color.WHITE);
                    viewholder._lblToDuty.setTextColor(Color.WHITE);

                } else {
                    viewholder._llDutyItem.setBackgroundResource(R.color.blue);
                    // _colouredViews and _defColors are index-aligned, so each view gets back the
                    // colour it had at inflation. This undoes the white text a previous odd row
                    // may have left on this holder.
                    for (int k = 0; k < viewholder._colouredViews.length; k++) {
                        viewholder._colouredViews[k].setTextColor(viewholder._defColors[k]);
                    }
                }
                viewholder._cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _objItemClickLister.onItemClick(v, position);

                    }
                });
            }

        } catch (Exception objEx) {
            // Any exception while binding is only printed, which can leave the row partly filled.
            objEx.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {
        // Throws if the list is null, even though onBindViewHolder tolerates one.
        return _lstCurrentDuty.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView _txtCurrentDutyTpe;
        private TextView _txtCurrentDutyName;

        private TextView _txtCurrentDutyFromDate;
        private TextView _txtCurrentDutyToDate;

        private CardView _cardView;
        private LinearLayout _llDutyItem;

        private TextView _lblFromDuty, _lblToDuty;
        private TextView _lblDutyType, _lblDutyName;

        private LinearLayout _lldType;

        /**
         * These fields are captured once in the constructor, before any binding changes the views.
         */
        private CharSequence _defDutyTypeLabel, _defDutyNameLabel;
        private TextView[] _colouredViews;
        private ColorStateList[] _defColors;

        public ViewHolder(View itemView) {
            super(itemView);
            _cardView = itemView.findViewById(R.id.cv_current_item);
            _llDutyItem = itemView.findViewById(R.id.ll_current_duty_item);

            _txtCurrentDutyFromDate = ((TextView) itemView.findViewById(R.id.txt_from_duty_desc));
            _txtCurrentDutyToDate = ((TextView) itemView.findViewById(R.id.txt_to_duty_desc));

            _txtCurrentDutyName = ((TextView) itemView.findViewById(R.id.txt_duty_name_desc));
            _txtCurrentDutyTpe = ((TextView) itemView.findViewById(R.id.txt_duty_type_desc));

            _lldType = itemView.findViewById(R.id.ll_type);

            _lblFromDuty = itemView.findViewById(R.id.txt_from_duty);
            _lblToDuty = itemView.findViewById(R.id.txt_to_duty);
            _lblDutyName = itemView.findViewById(R.id.txt_duty_name);
            _lblDutyType = itemView.findViewById(R.id.txt_duty_type);

            // Read before any binding, so these are the layout's own label texts.
            _defDutyTypeLabel = _lblDutyType.getText();
            _defDutyNameLabel = _lblDutyName.getText();
            // The order of this array defines the slot in _defColors that holds each view's
            // original colour.
            _colouredViews = new TextView[]{_txtCurrentDutyToDate, _txtCurrentDutyName, _txtCurrentDutyTpe,
                    _txtCurrentDutyFromDate, _lblDutyName, _lblDutyType, _lblFromDuty, _lblToDuty};
            _defColors = new ColorStateList[_colouredViews.length];
            for (int k = 0; k < _colouredViews.length; k++) {
                _defColors[k] = _colouredViews[k].getTextColors();
            }
        }
    }
}
