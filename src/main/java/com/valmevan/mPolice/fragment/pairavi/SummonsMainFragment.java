/*
 * Shows the e-Pairavi entry menu with two options. A click is routed by view id to a transaction
 * on the host activity's fragment manager. That transaction replaces parent_view and adds itself
 * to the back stack, so Back returns here. The title is set in onResume, so it is applied again
 * whenever this menu comes back to the front.
 */
package com.valmevan.mPolice.fragment.pairavi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.Objects;

/**
 * Entry menu of e-Pairavi: court appearances or the summons crime data list. Each option replaces
 * this fragment in parent_view and is added to the back stack, so Back returns to this menu.
 */
public class SummonsMainFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built through AppUtils.SetLanguageView with the host activity and the layout
        // id, not inflated here directly.
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_summons_main);
        TextViewVerdana tvCourtAppearance = view.findViewById(R.id.tv_court_appearance);
        TextViewVerdana tvSummonsCrime = view.findViewById(R.id.tv_summons_crime);
        tvCourtAppearance.setOnClickListener(this);
        tvSummonsCrime.setOnClickListener(this);
        return view;
    }

    /**
     * The cast requires the host to be ActivityMain, and every transaction and title call below
     * goes through it.
     */
    public ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both options register this same listener, so the view id is what tells them apart; any
        // other id does nothing.
        if (id == R.id.tv_court_appearance) {
            // Using the activity's fragment manager, not the child manager, makes the new screen
            // replace this fragment in parent_view. The null back stack name means Back simply
            // pops this one entry.
            getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new CourtAppearanceFragment()).addToBackStack(null).commit();
        } else if (id == R.id.tv_summons_crime) {
            getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentSummonsCrimeData()).addToBackStack(null).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, popping back from either sub-screen sets the title
        // again. requireNonNull throws when the host has no action bar.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(getString(R.string.e_pairavi));
    }
}
