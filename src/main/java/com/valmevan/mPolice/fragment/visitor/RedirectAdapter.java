/*
 * Binds RedirectPojo records to rows of the redirect_item layout, one row per record. Each row
 * shows the visitor, appointment id, remark, the officer who forwarded it and the one it went to,
 * and the forwarding date. The list is kept by reference, so the owning fragment fills it and
 * calls notifyDataSetChanged rather than passing a new list.
 */
package com.valmevan.mPolice.fragment.visitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class RedirectAdapter extends RecyclerView.Adapter<RedirectAdapter.ViewHolder> {
    Context context;
    ArrayList<RedirectPojo> list;

    public RedirectAdapter(Context context, ArrayList<RedirectPojo> list) {
        this.context = context;
        // No copy is made; changes the caller makes to this list are what the next bind reads.
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.redirect_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(  ViewHolder holder,   int position) {
        RedirectPojo redirectPojo = list.get(position);
        holder.tv_name.setText(redirectPojo.getVisitor_name());
        holder.tvapplno.setText(redirectPojo.getAppointment_id());
        holder.tv_remark.setText(redirectPojo.getForword_remark());
        holder.tv_from.setText(redirectPojo.getOfficer_name());
        holder.tv_to.setText(redirectPojo.getForword_name());
        // Null is tested before isEmpty, so a missing date never calls a method on null; either
        // case shows the NA string.
        if (redirectPojo.getForworded_date() == null || redirectPojo.getForworded_date().isEmpty()) {
            holder.tv_date.setText(context.getString(R.string.NA));
        } else {
            // A present date is passed through AppUtils.convertDateyyyymmddToddmmyyyy before
            // display.
            holder.tv_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(redirectPojo.getForworded_date()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    /**
     * Looks up the six text views once per created row, so each bind only sets text on views it
     * already holds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextViewVerdana tv_name, tvapplno, tv_from, tv_to, tv_date, tv_remark;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tvapplno = itemView.findViewById(R.id.tvapplno);
            tv_from = itemView.findViewById(R.id.tv_from);
            tv_to = itemView.findViewById(R.id.tv_to);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_remark = itemView.findViewById(R.id.tv_remark);

        }
    }
}
