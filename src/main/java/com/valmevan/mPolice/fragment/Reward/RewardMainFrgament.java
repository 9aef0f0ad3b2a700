/*
 * Shows the reward menu and opens the screen for the tapped row in place of the parent_view
 * container, adding each change to the back stack. initIds binds five rows to this fragment as
 * their click listener and hides the pending row for one designation. onClick maps each row id to
 * a new fragment and passes "flag" "2" for the rejected row or "1" for the approve row to
 * RejectedRewardFragment, so one class serves both lists.
 */
package com.valmevan.mPolice.fragment.Reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.SharedPrefUtil;

public class RewardMainFrgament extends Fragment implements View.OnClickListener {
RelativeLayout row_rejected;

RelativeLayout relativeLayoutRecomm,relativeLayoutPending,relativeLayoutApprove,relativeLayoutProcess;
    public RewardMainFrgament() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = AppUtils.SetLanguageView(getActivity(), inflater, container, R.layout.fragment_reward_main);

        initIds(view);

        return view;

    }

    private void initIds(View v) {

        relativeLayoutRecomm = v.findViewById(R.id.rew_recom);

        row_rejected = v.findViewById(R.id.row_rejected);

        relativeLayoutPending = v.findViewById(R.id.rew_pending);

        relativeLayoutApprove = v.findViewById(R.id.rew_approve);

        relativeLayoutProcess = v.findViewById(R.id.rew_process);


        // Case-insensitive match against "PI " with its trailing space; only that exact stored
        // text hides the pending row, which then gets no clicks.
        if (SharedPrefUtil.getDesignation(getContext()).equalsIgnoreCase("PI ")) {
            relativeLayoutPending.setVisibility(View.GONE);
        }

        relativeLayoutRecomm.setOnClickListener(this);
        row_rejected.setOnClickListener(this);
        relativeLayoutApprove.setOnClickListener(this);
        relativeLayoutPending.setOnClickListener(this);
relativeLayoutProcess.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = null;
        // An id that matches no case leaves fragment null, and the tap does nothing.
        switch (v.getId()) {
            case R.id.rew_recom:
                fragment = new RewardRecomendationFragment();
                break;
            case R.id.row_rejected:
                // RejectedRewardFragment reads "flag" with getArguments in onCreateView, so both
                // of its cases must set the bundle before the transaction.
                fragment = new RejectedRewardFragment();
                Bundle bundle = new Bundle();
                bundle.putString("flag", "2");
                fragment.setArguments(bundle);
                break;
            case R.id.rew_pending:
                fragment = new RewardPendingListFragment();
                break;
            case R.id.rew_approve:
                fragment = new RejectedRewardFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("flag", "1");
                fragment.setArguments(bundle1);
                break;
            case  R.id.rew_process:
                fragment = new RewardProcessFragment();
                break;

        }

        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.parent_view, fragment);
            // Adding to the back stack lets the back button return to this menu instead of leaving
            // the screen.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

    }
}
