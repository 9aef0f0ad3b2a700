/*
 * Dashboard that serves two modules from one layout: leave (source 0) and orderly room (source 1),
 * chosen by the intSource argument. onCreateView reads that argument and sets the action bar
 * title. init then relabels, shows or hides the three buttons using the unread counts held on
 * ActivityMain and the in-charge flag from shared preferences. Each button click replaces the main
 * container with the matching leave or orderly room fragment and adds it to the back stack.
 * onResume sets the title again by the same rule as onCreateView.
 */
package com.valmevan.mPolice.fragment.leave_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.constants.ProfileConstant;
import com.valmevan.mPolice.fragment.leave_fragment.leave_application.FragmentApplicant;
import com.valmevan.mPolice.fragment.leave_fragment.leave_application.FragmentAttendanceLeave;
import com.valmevan.mPolice.fragment.leave_fragment.leave_approval.FragmentApproval;
import com.valmevan.mPolice.fragment.orderly_room.FragmentOrderlyRoom;
import com.valmevan.mPolice.fragment.orderly_room.FragmentPendingORApplications;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.Objects;

public class LeaveMainFragment extends Fragment implements View.OnClickListener {
    /**
     * Mode read from the arguments in onCreateView; the title tests it against 0, while init and
     * onClick test it against 1.
     */
    private int _intSource;
    /**
     * Leaves the arguments unset, so requireArguments in onCreateView throws unless arguments are
     * supplied some other way.
     */
    public LeaveMainFragment() {
    }
    /**
     * Keeps the mode in the arguments bundle rather than a field, so it survives when the fragment
     * is recreated from its arguments.
     */
    public LeaveMainFragment(int intSource) {
        Bundle bundle=new Bundle();
        bundle.putInt("intSource",intSource);
        setArguments(bundle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout= AppUtils.SetLanguageView(getMyActivity(),inflater,container,R.layout.leave_main_fragment);
        _intSource=requireArguments().getInt("intSource");
        // The name and designation strip is shown here; FragmentApplicant hides it again.
        getMyActivity().name_designation.setVisibility(View.VISIBLE);
        if(_intSource!=0)
            Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle("Orderly Room");
        else
            Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.leave_application_dashboard);
        init(layout);
        return layout;
    }
    private void init(View view)
    {
        Button btnleave_app=view.findViewById(R.id.bt_leave_application);
        Button btn_approval=view.findViewById(R.id.bt_leave_approval);
        Button btn_attchart=view.findViewById(R.id.bt_leave_attendance);
        // Hidden by default; only the leave branch can show it, and only that branch gives it a
        // click listener.
        btn_attchart.setVisibility(View.GONE);
        if(_intSource!=1)
        {
            // An in-charge user always sees the approval button, with the count even when it is 0.
            // Others see it only while UnreadLeaveCount is above 0; for example, 3 gives the label
            // followed by "( 3 )".
            if (SharedPrefUtil.getIsEnCharge(getMyActivity()) == 1) {
                btn_approval.setVisibility(View.VISIBLE);
                btn_approval.setText(getString(R.string.leave_approval) + " ( " + getMyActivity().UnreadLeaveCount + " )");
            }
            else{
                if(getMyActivity().UnreadLeaveCount>0) {
                    btn_approval.setVisibility(View.VISIBLE);
                    btn_approval.setText(getString(R.string.leave_approval) + " ( " + getMyActivity().UnreadLeaveCount + " )");
                }
                else
                    btn_approval.setVisibility(View.GONE);
            }

            // Shown when the profile constant is 1 or the user is in charge; either one is enough.
            if(ProfileConstant.LEAVE_ATT_CHART_PROFILE==1||SharedPrefUtil.getIsEnCharge(getMyActivity())==1)
            {
                btn_attchart.setVisibility(View.VISIBLE);
                btn_attchart.setOnClickListener(this);
            }
            else
                btn_attchart.setVisibility(View.GONE);
        }
        else
        {
            // Orderly room mode reuses the leave layout and relabels the title and application
            // button. The approval button becomes the pending-others button, visible only while
            // UnreadORCount is above 0; for example, 2 gives "OR Pending Other (2)".
            TextViewVerdana title=view.findViewById(R.id.textView5);
            title.setText("OR Module");
            btnleave_app.setText("OR Request (Self)");
            btn_approval.setVisibility(View.GONE);
            if(getMyActivity().UnreadORCount>0) {
                btn_approval.setVisibility(View.VISIBLE);
                btn_approval.setText("OR Pending Other (" + getMyActivity().UnreadORCount + ")");
            }
            else
                btn_approval.setVisibility(View.GONE);
        }
        // Both listeners are attached in every mode; a button left GONE simply receives no clicks.
        btnleave_app.setOnClickListener(this);
        btn_approval.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {

        // Each case tests the mode again, so the same button ids open either leave or orderly room
        // screens; every target replaces parent_view and goes on the back stack.
        switch (v.getId()) {

            case R.id.bt_leave_application:
                if (_intSource != 1) {
                    FragmentApplicant fragmentApplicant = new FragmentApplicant();
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentApplicant).addToBackStack(null).commit();
                }
                else
                {
                    FragmentOrderlyRoom fragmentOrderlyRoom=new FragmentOrderlyRoom();
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentOrderlyRoom).addToBackStack(null).commit();
                }
                break;

            case R.id.bt_leave_approval:
                if(_intSource!=1) {
                    FragmentApproval fragmentApproval = new FragmentApproval();
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentApproval).addToBackStack(null).commit();
                }
                else
                {
                    FragmentPendingORApplications fragmentPendingORApplications=new FragmentPendingORApplications();
                    getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentPendingORApplications).addToBackStack(null).commit();
                }
                break;
            // Reached only in leave mode, since only that branch sets this button's listener; as
            // the last case it needs no break.
            case R.id.bt_leave_attendance:

                FragmentAttendanceLeave fragmentAttendance=new FragmentAttendanceLeave();
                getMyActivity().getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragmentAttendance).addToBackStack(null).commit();
        }

    }

    private ActivityMain getMyActivity() {
        return ((ActivityMain) getActivity());
    }

    @Override
    public void onResume() {
        // Restores the title whenever the fragment resumes, such as when the user comes back from
        // a screen it opened.
        super.onResume();

        if(_intSource!=0)
            Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle("Orderly Room");
        else
            Objects.requireNonNull(getMyActivity().getSupportActionBar()).setTitle(R.string.leave_application_dashboard);
    }
}
