/*
 * Binds TrainingApplication rows into training_list_layout cards and passes the tapped card's
 * position to a caller-supplied ClickListener. The list may start as null, which reads as zero
 * rows. setData swaps in a new list reference and refreshes every row. The adapter keeps that
 * reference rather than a copy, so the owner may also mutate the list and call
 * notifyDataSetChanged.
 */
package com.valmevan.mPolice.fragment.job;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.TrainingApplication;
import com.valmevan.mPolice.util.RecyclerTouchListener;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;

public class TrainingListViewAdapter extends RecyclerView.Adapter<TrainingListViewAdapter.MyViewHolder> {
    private List<TrainingApplication> trainingapplications;
    private RecyclerTouchListener.ClickListener listener;
    private Activity activity;

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextViewVerdana tv_institute_name, tv_course_name, tv_duration, tv_location, tv_topic, tv_subtopic, tv_current_status;
        private CardView parent_card_train;

        MyViewHolder(View view) {
            super(view);
            tv_institute_name = view.findViewById(R.id.tv_institute_name);
            tv_course_name = view.findViewById(R.id.tv_course_name);
            tv_duration = view.findViewById(R.id.tv_duration);
            tv_location = view.findViewById(R.id.tv_location);
            tv_topic = view.findViewById(R.id.tv_topic);
            tv_subtopic = view.findViewById(R.id.tv_subtopic);
            tv_current_status = view.findViewById(R.id.tv_current_status);
            parent_card_train = view.findViewById(R.id.parent_card_train);
        }
    }


    /**
     * A null list is accepted; getItemCount then reports 0 until setData supplies one.
     */
    public TrainingListViewAdapter(List<TrainingApplication> trainingapplications, RecyclerTouchListener.ClickListener listener) {
        this.trainingapplications = trainingapplications;
        this.listener = listener;
        // With stable ids on, getItemId must give a consistent id for each row; it returns the
        // position.
        setHasStableIds(true);
    }

    /**
     * Replaces the whole list reference and redraws every row through notifyDataSetChanged.
     */
    public void setData(List<TrainingApplication> trainingapplications) {
        this.trainingapplications = trainingapplications;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.training_list_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // This method runs only when getItemCount is above 0, so the list is non-null here. Unlike
        // the job adapter, there is no try/catch, so an exception from a getter reaches
        // RecyclerView.
        TrainingApplication trainingApplication = trainingapplications.get(position);
        holder.tv_institute_name.setText(trainingApplication.getInstitute_name());
        holder.tv_course_name.setText(trainingApplication.getCource_name());
        holder.tv_duration.setText(trainingApplication.getCource_duration());
        holder.tv_location.setText(trainingApplication.getLocation_name());
        holder.tv_topic.setText(trainingApplication.getTopic_name());
        holder.tv_subtopic.setText(trainingApplication.getSub_topic_name());
        holder.tv_current_status.setText(trainingApplication.getCurrent_status_label());

        // Each bind attaches a new listener that carries this bind's position; for example, a card
        // bound at 2 reports 2 to the fragment.
        holder.parent_card_train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (trainingapplications != null) {
            return trainingapplications.size();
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
        // Each position is its own view type, so a holder is reused only at the same position.
        return position;
    }
}
