/*
 * Shows the details of one job opening. onCreateView inflates the layout, sets the action bar
 * title, binds the nine TextViews in Initview, and then fills them from the JobApplication
 * parcelable when it is present. Without that argument the views keep whatever text the layout
 * gives them.
 */
package com.valmevan.mPolice.fragment.job;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.TextViewVerdana;

/**
 * Detail screen for one job opening. Its data comes from the JobApplication that
 * JobBroadcast_fragment puts under "jobdetails".
 */
public class JobApply_by_selection_fragment extends Fragment {
    /**
     * These nine views are assigned only in Initview, so any setText on them must come after it
     * runs.
     */
    private TextViewVerdana tvx_company_name, tvx_title, tvx_industry, tvx_location, tvx_no_of_position, tvx_experience, tvx_criteria, tvx_description, tvx_current_status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.job_application_screen, container, false);
        // This requires the host to be a JobBroadcastActivity that has an action bar. Any other
        // host makes the cast throw, and a missing bar makes the call throw.
        getMyActivity().getSupportActionBar().setTitle("Job Details");
        // Initview must run before the block below, which writes into the bound views.
        Initview(view);
        // containsKey guards the parcelable read, so a fragment created without the key shows the
        // bare layout.
        if (getArguments() != null && getArguments().containsKey("jobdetails")) {
            JobApplication jobinfo = getArguments().getParcelable("jobdetails");
            tvx_company_name.setText(jobinfo.getCompany_name_name());
            tvx_title.setText(jobinfo.getPosition_title());
            tvx_industry.setText(jobinfo.getIndustry_name());
            tvx_location.setText(jobinfo.getLocation_name());
            tvx_no_of_position.setText(jobinfo.getNo_of_position());
            tvx_experience.setText(jobinfo.getExperience());
            tvx_criteria.setText(jobinfo.getCriteria());
            tvx_description.setText(jobinfo.getDescription());
            // The status shown is current_status_label. The raw current_status, the id and the
            // date are not displayed.
            tvx_current_status.setText(jobinfo.getCurrent_status_label());
        }
        return view;
    }

    private void Initview(View view) {
        tvx_company_name = view.findViewById(R.id.tvx_company_name);
        tvx_title = view.findViewById(R.id.tvx_title);
        tvx_industry = view.findViewById(R.id.tvx_industry);
        tvx_location = view.findViewById(R.id.tvx_location);
        tvx_no_of_position = view.findViewById(R.id.tvx_no_of_position);
        tvx_experience = view.findViewById(R.id.tvx_experience);
        tvx_criteria = view.findViewById(R.id.tvx_criteria);
        tvx_description = view.findViewById(R.id.tvx_description);
        tvx_current_status = view.findViewById(R.id.tvx_current_status);
    }

    /**
     * The cast throws ClassCastException when the host is a different activity.
     */
    private JobBroadcastActivity getMyActivity() {
        return (JobBroadcastActivity) getActivity();
    }
}
