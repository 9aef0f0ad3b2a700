/*
 * A visitor-management menu with three text entries, each of which replaces parent_view with
 * another screen and adds the change to the back stack, so Back returns here. The fragment is its
 * own click listener, and onClick picks the target by view id: FragmentVisitor for a new
 * appointment, FragmentScheduledAppointment for scheduled ones, or RedirectedAppointFrag. The
 * scheduled entry shows a count read from the activity's vmsCount field.
 */
package com.valmevan.mPolice.fragment.visitor;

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

public class FragmentVisitorMain extends Fragment implements View.OnClickListener {
    TextViewVerdana tv_new_appoint, tv_scheduled_app, tv_redirected_app;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = AppUtils.SetLanguageView(getMyActivity(), inflater, container, R.layout.fragment_visitor_main);
        // requireNonNull throws NullPointerException at once if the activity has no action bar,
        // instead of failing later in setTitle.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(getString(R.string.visitor_management));
        tv_new_appoint = view.findViewById(R.id.tv_new_appoint);
        tv_scheduled_app = view.findViewById(R.id.tv_scheduled_app);
        tv_redirected_app = view.findViewById(R.id.tv_redirected_app);
        // The count is read once when the view is built, so a later change to vmsCount shows only
        // after the view is recreated.
        tv_scheduled_app.setText("Appointments (" + getMyActivity().vmsCount + ")");
        tv_new_appoint.setOnClickListener(this);
        tv_scheduled_app.setOnClickListener(this);
        tv_redirected_app.setOnClickListener(this);
        return view;
    }

    public ActivityMain getMyActivity() {
        return (ActivityMain) getActivity();
    }

    @Override
    public void onClick(View view) {
        // Views whose id matches no case fall through and nothing happens.
        switch (view.getId()) {
            case R.id.tv_new_appoint:
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentVisitor()).addToBackStack(null).commit();
                break;
            case R.id.tv_scheduled_app:
                FragmentScheduledAppointment fragmentScheduledAppointment = new FragmentScheduledAppointment();
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentScheduledAppointment).addToBackStack(null).commit();
                break;
            case R.id.tv_redirected_app:
                RedirectedAppointFrag redirectListFrag = new RedirectedAppointFrag();
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, redirectListFrag).addToBackStack(null).commit();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on resume so the menu title replaces whatever title a pushed screen had set.
        Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(getString(R.string.visitor_management));
    }
}
