/*
 * Shows the ACR menu buttons and opens the matching ACR screen from each one. The Assessment
 * button is always made visible, while ACR Process and Pending are shown only when the stored
 * in-charge flag equals 1. Each click handler swaps a newly created fragment into the activity's
 * parent_view container and adds the transaction to the back stack, so Back returns to this menu.
 */
package com.valmevan.mPolice.fragment.acr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.SharedPrefUtil;

public class ACROptionButtonFragment extends Fragment {

    Button btnACRProcess, btnAssessment, btnAcknowledge, btnPrint, btnPending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = AppUtils.SetLanguageView(getContext(), inflater, container, R.layout.acr_button_fragment_layout);
        btnACRProcess = rootView.findViewById(R.id.btnACRProcess);
        btnAssessment = rootView.findViewById(R.id.btnAssessment);
        btnAcknowledge = rootView.findViewById(R.id.btnAcknowledge);
        btnPrint = rootView.findViewById(R.id.btnPrint);
        btnPending = rootView.findViewById(R.id.btnPending);

        // Set visible for every role, which overrides whatever visibility the layout gives it.
        btnAssessment.setVisibility(View.VISIBLE);
        // Any stored value other than 1 counts as not in charge; GONE also removes the space those
        // buttons would take.
        if (SharedPrefUtil.getIsEnCharge(getActivity()) == 1) { //if user is not in_charge then hide these buttons
            btnACRProcess.setVisibility(View.VISIBLE);
            btnPending.setVisibility(View.VISIBLE);
        } else {
            btnACRProcess.setVisibility(View.GONE);
            btnPending.setVisibility(View.GONE);
        }
        // Each handler casts the button's context to AppCompatActivity, so the view must be
        // inflated with an AppCompatActivity context, or the cast throws ClassCastException.
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replace the current fragment with ACRPrintDataFragment
                Fragment fragment = new ACRPrintDataFragment();
                ((AppCompatActivity) view.getContext()).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.parent_view, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });

        // A new ACRListFragment is created on each press, so it gets its own fresh view model
        // rather than the year and dates from an earlier visit.
        btnACRProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replace the current fragment with ACRListFragment
                Fragment fragment = new ACRListFragment();
                ((AppCompatActivity) view.getContext()).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.parent_view, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
        btnAssessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replace the current fragment with ACRSelfAssessmentFragment
                Fragment fragment = new ACRSelfAssessmentFragment();
                ((AppCompatActivity) view.getContext()).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.parent_view, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });

        // addToBackStack(null) records an unnamed entry, so one Back press pops just this
        // transaction.
        btnPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replace the current fragment with ACRPendingEmployeeListFragment
                Fragment fragment = new ACRPendingEmployeeListFragment();
                ((AppCompatActivity) view.getContext()).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.parent_view, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
        // This button opens ACRAddselfAssessmentFragment, a different screen from the
        // ACRSelfAssessmentFragment that the Assessment button opens.
        btnAcknowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replace the current fragment with ACRAddselfAssessmentFragment
                Fragment fragment = new ACRAddselfAssessmentFragment();
                ((AppCompatActivity) view.getContext()).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.parent_view, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
        return rootView;
    }
}
