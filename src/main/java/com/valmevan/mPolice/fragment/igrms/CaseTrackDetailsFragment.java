/*
 * Shows one entry from a case's track history. The constructor that takes data puts it into the
 * arguments Bundle and not into fields. onCreateView then reads the arguments back into the three
 * fields and copies them into eight TextViews. Keeping the data in arguments lets the fragment be
 * rebuilt through the empty constructor with the same content.
 */
package com.valmevan.mPolice.fragment.igrms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.CaseTrackDetails;

/**
 * Shows one entry of a case's track history: the case, its reporter, and what was done, by whom,
 * when, for which police station, forwarded to whom, with the remark.
 */
public class CaseTrackDetailsFragment extends Fragment {

    private CaseTrackDetails trackDetails;
    private String caseId;
    private String reporterName;

    /**
     * Android recreates fragments through this no-argument constructor and then restores the saved
     * arguments, so this constructor must stay public and empty.
     */
    public CaseTrackDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * CaseTrackDetails must be Serializable for putSerializable. The values go into the Bundle so
     * that they survive when the fragment is recreated.
     */
    public CaseTrackDetailsFragment(CaseTrackDetails trackDetails, String caseId, String reporterName) {
        Bundle args = new Bundle();
        args.putSerializable("track_details", trackDetails);
        args.putString("case_id", caseId);
        args.putString("reporter_name", reporterName);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_case_track_details, container, false);
        // requireArguments throws IllegalStateException when no arguments were set, for example
        // when only the empty constructor was used.
        trackDetails = (CaseTrackDetails) requireArguments().getSerializable("track_details");
        caseId = requireArguments().getString("case_id");
        reporterName = requireArguments().getString("reporter_name");

        ((TextView) root.findViewById(R.id.txt_gr_id)).setText(caseId);
        ((TextView) root.findViewById(R.id.txt_gr_app_name)).setText(reporterName);
        ((TextView) root.findViewById(R.id.txt_app_status)).setText(trackDetails.statusName);
        ((TextView) root.findViewById(R.id.txt_gr_action_by)).setText(trackDetails.actionBy);
        ((TextView) root.findViewById(R.id.txt_app_dt)).setText(trackDetails.remark_date);
        ((TextView) root.findViewById(R.id.txt_gr_ps_st)).setText(trackDetails.policeStation);
        ((TextView) root.findViewById(R.id.txt_gr_forward_to)).setText(trackDetails.allocate_to);
        ((TextView) root.findViewById(R.id.txt_remark)).setText(trackDetails.remark);

        // The returned view already shows all eight values, so no later lifecycle step fills it.
        return root;
    }
}
