/*
 * Turns a list of QBSubmitted entries into RecyclerView rows built from raw_qb_submited. Each
 * row's click reports the holder's position to the shared CustomItemClickListener.
 * onBindViewHolder writes labeled name, requester and description, plus the created and submitted
 * dates when those are present. The list is kept by reference, so changes to it appear only after
 * the adapter is notified.
 */
package com.valmevan.mPolice.fragment.quick_byte;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class QBSubmittedAdapter extends RecyclerView.Adapter<QBSubmittedAdapter.ViewHolder> {
    private ArrayList<QBSubmitted> data;
    private CustomItemClickListener listener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextViewVerdana tv_formName,tv_request_by,tv_description,tv_created_date,tv_submitted_date;

        ViewHolder(View itemView) {
            super(itemView);
            tv_formName = itemView.findViewById(R.id.tv_formName);
            tv_request_by = itemView.findViewById(R.id.tv_request_by);
            tv_description = itemView.findViewById(R.id.tv_description);
            tv_created_date = itemView.findViewById(R.id.tv_created_date);
            tv_submitted_date = itemView.findViewById(R.id.tv_submitted_date);
        }
    }

    @Override
    public QBSubmittedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_qb_submited, parent, false);

        final QBSubmittedAdapter.ViewHolder mViewHolder = new QBSubmittedAdapter.ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up when clicked, since holders are rebound to different
                // rows.
                listener.onItemClick(v, mViewHolder.getPosition());
            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {

        holder.tv_formName.setText(AppUtils.fromHtml("Form Name : "+ data.get(pos).getFm_name()));
        holder.tv_request_by.setText(AppUtils.fromHtml("Request by : "+ data.get(pos).getRequest_by()));
        holder.tv_description.setText(AppUtils.fromHtml("Form description : "+ data.get(pos).getDescriptions()));
        // A null date leaves the field's current text unchanged; the same applies to the submitted
        // date below.
        if(data.get(pos).getCreated_date()!=null){
            holder.tv_created_date.setText(AppUtils.fromHtml("Created Date : "+AppUtils.convertDateyyyymmddToddmmyyyy(data.get(pos).getCreated_date())));
        }
        if(data.get(pos).getSubmission_date()!=null) {
            // Only the converted date goes through Html.fromHtml here. Joining the result to the
            // label string turns it back into plain text, so any styling is lost.
            holder.tv_submitted_date.setText("Submitted Date : " + Html.fromHtml(AppUtils.convertDateyyyymmddToddmmyyyy(data.get(pos).getSubmission_date())));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public QBSubmittedAdapter(Context context, ArrayList<QBSubmitted> data, CustomItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }
}
