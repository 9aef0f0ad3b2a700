/*
 * Binds JobApplication rows into job_list_layout cards for a RecyclerView and reports a card tap
 * to a caller-supplied ClickListener with the row's position. It reads the list it was constructed
 * with directly and never copies it, so the owner changes rows by mutating that list and calling
 * notifyDataSetChanged.
 */
package com.valmevan.mPolice.fragment.job;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.RecyclerTouchListener;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;

public class JobListViewAdapter extends RecyclerView.Adapter<JobListViewAdapter.MyViewHolder> {
    private List<JobApplication> jobapplications;
    private RecyclerTouchListener.ClickListener listener;

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextViewVerdana tv_company_name, tv_title, tv_location_name, tv_current_status, tv_date;
        private LinearLayout lldate;
        private CardView parent_card_job;

        MyViewHolder(View view) {
            super(view);
            tv_company_name = view.findViewById(R.id.tv_company_name);
            tv_title = view.findViewById(R.id.tv_title);
            tv_location_name = view.findViewById(R.id.tv_location);
            tv_current_status = view.findViewById(R.id.tv_current_status);
            lldate = view.findViewById(R.id.lldate);
            tv_date = view.findViewById(R.id.tv_date);
            parent_card_job = view.findViewById(R.id.parent_card_job);
        }
    }


    public JobListViewAdapter(List<JobApplication> jobapplications, RecyclerTouchListener.ClickListener listener) {
        this.jobapplications = jobapplications;
        // Stable ids come from getItemId, which returns the position, so an id says nothing about
        // which JobApplication is in the row.
        setHasStableIds(true);
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.job_list_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Any exception while binding is caught and printed. The
        // holder then keeps whatever text it already had.
        try {
            JobApplication jobApplication = jobapplications.get(position);
            holder.tv_company_name.setText(jobApplication.getCompany_name_name());
            holder.tv_title.setText(jobApplication.getPosition_title());
            holder.tv_location_name.setText(jobApplication.getLocation_name());
            holder.tv_current_status.setText(jobApplication.getCurrent_status_label());


            // Only current status "1" shows the date row; every other value hides it and blanks
            // tv_date, so a reused holder shows no earlier date.
            if ("1".equalsIgnoreCase(jobApplication.getCurrent_status())) {
                holder.lldate.setVisibility(View.VISIBLE);
                holder.tv_date.setText(jobApplication.getDate());
            } else {
                holder.lldate.setVisibility(View.GONE);
                holder.tv_date.setText("");
            }

            // A new listener is attached on each bind and captures this bind's position; for
            // example, a card bound at position 3 reports 3 until it is bound again.
            holder.parent_card_job.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        if (jobapplications != null) {
            return jobapplications.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so each position gets its own
        // inflated layout and a holder is reused only at the same position.
        return position;
    }
}
