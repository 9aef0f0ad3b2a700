/*
 * Shows the details of one training course, passed in as a Parcelable TrainingApplication under
 * the "trainingdetails" argument that the training list's click handler sets. onCreateView
 * inflates the layout and calls Initview to look up the text views. It then copies the argument's
 * fields into them, so the lookups must come first. With no arguments or no such key, the views
 * keep their layout text and position_id stays null.
 */
package com.valmevan.mPolice.fragment.job;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.TrainingApplication;
import com.valmevan.mPolice.util.TextViewVerdana;

public class TrainingApply_by_selection_fragment extends Fragment {
    private MyPreferenceManager Sharedpref;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private TextViewVerdana tvx_institute, tvx_course_name, tvx_duration, tvx_location, tvx_topic, tvx_subtopic, tvx_current_status, tvx_description, tvx_course_fee;
    private Button btn_Apply;
    private String position_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.training_application_screen, container, false);
        // This fragment must be hosted by JobBroadcastActivity, because getMyActivity casts to it.
        getMyActivity().getSupportActionBar().setTitle("Training Details");
        Initview(view);
        if (getArguments() != null) {
            if (getArguments().containsKey("trainingdetails")) {
                TrainingApplication traininginfo = getArguments().getParcelable("trainingdetails");
                tvx_institute.setText(traininginfo.getInstitute_name());
                tvx_course_name.setText(traininginfo.getCource_name());
                tvx_duration.setText(traininginfo.getCource_duration());
                tvx_description.setText(traininginfo.getDescription());
                tvx_course_fee.setText(traininginfo.getCource_fees());
                tvx_topic.setText(traininginfo.getTopic_name());
                tvx_subtopic.setText(traininginfo.getSub_topic_name());
                tvx_location.setText(traininginfo.getLocation_name());
                tvx_current_status.setText(traininginfo.getCurrent_status_label());
                // The course id is kept as text; for example, an id of 12 becomes "12".
                position_id = String.valueOf(traininginfo.getId());
            }
        }

        return view;
    }

    /**
     * Every text view looked up here is written in onCreateView, so each of these ids must exist
     * in training_application_screen.
     */
    private void Initview(View view) {
        tvx_institute = view.findViewById(R.id.tvx_institute);
        tvx_course_name = view.findViewById(R.id.tvx_course_name);
        tvx_duration = view.findViewById(R.id.tvx_duration);
        tvx_description = view.findViewById(R.id.tvx_description);
        tvx_course_fee = view.findViewById(R.id.tvx_course_fee);
        tvx_topic = view.findViewById(R.id.tvx_topic);
        tvx_location = view.findViewById(R.id.tvx_location);
        tvx_subtopic = view.findViewById(R.id.tvx_subtopic);
        tvx_current_status = view.findViewById(R.id.tvx_current_status);
        Sharedpref = new MyPreferenceManager(getActivity());

    }

    private JobBroadcastActivity getMyActivity() {
        return (JobBroadcastActivity) getActivity();
    }
}
