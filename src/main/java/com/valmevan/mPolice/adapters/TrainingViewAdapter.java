/*
 * Binds a list of TrainingPojo records to cards in a RecyclerView, showing subject, organiser and
 * a from/to date range converted from yyyymmdd to ddmmyyyy. The type string given at construction
 * picks the mode. "history" in any case hides the acceptance-date and status rows. Any other
 * value, including null, shows a status label chosen from each record's status flag. Taps on a
 * card go to the caller's OnClickListener with the bound position. The adapter holds the caller's
 * list and reads it on every bind and count, so rows follow that list once a notify call is made.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.training_fragment.TrainingPojo;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class TrainingViewAdapter extends RecyclerView.Adapter<TrainingViewAdapter.ViewHolder> {
    private ArrayList<TrainingPojo> trainingPojoList;
    private Context context;
    private OnClickListener mOnClickListener;
    /**
     * Compared case-insensitively with "history"; null counts as not history.
     */
    private String type;
    public TrainingViewAdapter(Context context,String type,ArrayList<TrainingPojo> trainingPojoList,OnClickListener mOnClickListener){
        this.context=context;
        this.trainingPojoList=trainingPojoList;
        this.mOnClickListener = mOnClickListener;
        this.type = type;
    }
    /**
     * Receives the tapped card view and the position the card was bound at.
     */
    public interface OnClickListener{
        void onItemClick(View view,int postion);
    }
    @Override
    public TrainingViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.training_view_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The type is fixed for the adapter, so the rows hidden here stay hidden; the other branch
        // never sets ll_status_crd visible.
        if (type!=null && type.equalsIgnoreCase("history")){
            holder.ll_lstaccpt_dt.setVisibility(View.GONE);
            holder.ll_status_crd.setVisibility(View.GONE);
        }else {
            // Flag "6" shows the acceptance date row and sets the approval label. getStatus_flag
            // must not return null here, or equalsIgnoreCase throws.
            if (trainingPojoList.get(position).getStatus_flag().equalsIgnoreCase("6")){
                holder.ll_lstaccpt_dt.setVisibility(View.VISIBLE);
                holder.tv_accpt_dt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(trainingPojoList.get(position).getAcceptance_date()));
                holder.tv_status_crd.setText(context.getString(R.string.sp_approval));
            }else {
                // Other flags hide the date row and clear the status, so a recycled holder does
                // not keep a previous row's "6" values.
                holder.ll_lstaccpt_dt.setVisibility(View.GONE);
                holder.tv_status_crd.setText("");
            }
            // Each status flag maps to one label. Flags outside this chain keep the empty status
            // text set above, and "6" keeps its label from above.
            if (trainingPojoList.get(position).getStatus_flag().equalsIgnoreCase("1")){
                holder.tv_status_crd.setText(context.getString(R.string.applied));
            }else if (trainingPojoList.get(position).getStatus_flag().equalsIgnoreCase("3")){
                holder.tv_status_crd.setText(context.getString(R.string.candidate_acceptance));
            }else if (trainingPojoList.get(position).getStatus_flag().equalsIgnoreCase("4")){
                holder.tv_status_crd.setText(context.getString(R.string.candidate_rejection));
            }else if (trainingPojoList.get(position).getStatus_flag().equalsIgnoreCase("5")){
                holder.tv_status_crd.setText(context.getString(R.string.forward_to_sp));
            }else if (trainingPojoList.get(position).getStatus_flag().equalsIgnoreCase("7")){
                // Passes the resource id straight to setText, which resolves it the same way as
                // the getString calls above.
                holder.tv_status_crd.setText(R.string.not_attended);
            }
        }

        holder.tv_subject_nm.setText(trainingPojoList.get(position).getSubject_name());
        holder.tv_org_by.setText(trainingPojoList.get(position).getTraing_organize_by());
        holder.tv_frmdt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(trainingPojoList.get(position).getFrom_date()));
        holder.tv_todate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(trainingPojoList.get(position).getTo_date()));

        // Each bind sets a new listener, replacing the recycled holder's old one; it reports the
        // position captured at this bind.
        holder.parent_card_train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return trainingPojoList.size();
    }

    /**
     * Looks up each child view once when the holder is created, so later binds reuse the
     * references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextViewVerdana tv_subject_nm;
        private TextViewVerdana tv_org_by;
        private TextViewVerdana tv_frmdt;
        private TextViewVerdana tv_todate;
        private TextViewVerdana tv_accpt_dt;
        private TextViewVerdana tv_status_crd;
        private CardView parent_card_train;
        private LinearLayout ll_lstaccpt_dt;
        private LinearLayout ll_status_crd;

        public ViewHolder(View view) {
            super(view);
            tv_subject_nm = view.findViewById(R.id.tv_subject_nm);
            tv_org_by = view.findViewById(R.id.tv_org_by);
            tv_frmdt = view.findViewById(R.id.tv_frmdt);
            tv_todate = view.findViewById(R.id.tv_todate);
            tv_accpt_dt = view.findViewById(R.id.tv_accpt_dt);
            tv_status_crd = view.findViewById(R.id.tv_status_crd);
            ll_lstaccpt_dt = view.findViewById(R.id.ll_lstaccpt_dt);
            ll_status_crd = view.findViewById(R.id.ll_status_crd);
            parent_card_train = view.findViewById(R.id.parent_card_train);
        }
    }
}
