/*
 * Fills one card per TrainingPojo with subject, organiser and three dates, and hands taps on the
 * card to the caller's OnClickListener with the row's current adapter position; the caller then
 * reads its own list at that position. The list and listener are fixed at construction, so changes
 * to the list's contents show only after the caller notifies the adapter.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.training_fragment.TrainingPojo;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

/**
 * Binds each planned TrainingPojo to a training_item card and reports taps on the card.
 */
public class TrainingAdapter extends RecyclerView.Adapter<TrainingAdapter.ViewHolder> {
    private ArrayList<TrainingPojo> trainingPojoList;
    private Context context;
    private OnClickListener mOnClickListener;

    public TrainingAdapter(Context context, ArrayList<TrainingPojo> trainingPojoList, OnClickListener mOnClickListener) {
        this.context = context;
        this.trainingPojoList = trainingPojoList;
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Receives the tapped card view and the adapter position at the moment of the tap.
     */
    public interface OnClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor rather than the parent's, so the
        // card takes that context's theme.
        View v = LayoutInflater.from(context).inflate(R.layout.training_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        TrainingPojo pojo = trainingPojoList.get(position);
        holder.tv_subject_nm.setText(pojo.getSubject_name());
        holder.tv_org_by.setText(pojo.getTraing_organize_by());
        // From, to and last-application dates all go through the same AppUtils converter, so the
        // three show in one format.
        holder.tv_frmdt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(pojo.getFrom_date()));
        holder.tv_todate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(pojo.getTo_date()));
        holder.tv_lastdt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(pojo.getLst_date_of_app()));

        // Set on the card view found in the row and recreated on each bind; getAdapterPosition is
        // read at tap time, so a row that moved after binding reports its new position.
        holder.parent_card_train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return trainingPojoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextViewVerdana tv_subject_nm;
        private TextViewVerdana tv_org_by;
        private TextViewVerdana tv_frmdt;
        private TextViewVerdana tv_todate;
        private TextViewVerdana tv_lastdt;
        private CardView parent_card_train;

        public ViewHolder(View view) {
            super(view);
            tv_subject_nm = view.findViewById(R.id.tv_subject_nm);
            tv_org_by = view.findViewById(R.id.tv_org_by);
            tv_frmdt = view.findViewById(R.id.tv_frmdt);
            tv_todate = view.findViewById(R.id.tv_todate);
            tv_lastdt = view.findViewById(R.id.tv_lastdt);
            parent_card_train = view.findViewById(R.id.parent_card_train);
        }
    }
}
