/*
 * Inflates the reward process detail screen, finds its text and list views, takes a list of
 * process entries from the fragment arguments and attaches an employee adapter to one of the
 * lists. initids must run before the arguments are read and before setEmpAdapter, because it finds
 * rv_emp and gives both list fields empty starting lists.
 */
package com.valmevan.mPolice.fragment.Reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.FileDocAdapter;
import com.valmevan.mPolice.adapters.RewardProcessForwrdAdapter;
import com.valmevan.mPolice.models.RewardProcessModel;
import com.valmevan.mPolice.models.RewardRecomModel;
import com.valmevan.mPolice.util.AppUtils;

import java.util.ArrayList;

public class RewardProcessDetailsFragment extends Fragment {

    private TextView tvReferanceNo, tvTransactionNo, tvRewardRecomDateTime, tvRewardSubmitBy, tvSubject, tvDesription, tvRemark, tvEarlierRecommendation, tvApproveStatus;
    private ArrayList<RewardProcessModel> rewardProcessModelArrayList;
    private RewardProcessForwrdAdapter rewardProcessForwrdAdapter;
    private FileDocAdapter fileDocAdapter;
    private RecyclerView rv_file_docs, rv_emp;
    ArrayList<RewardRecomModel> rewardEmpModelArrayList;
    public RewardProcessDetailsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = AppUtils.SetLanguageView(getActivity(), inflater, container, R.layout.fragment_reward_process_detail);

        initids(view);

        // Replaces the empty list set in initids. The arguments must be non-null and hold an
        // ArrayList of RewardProcessModel under this key; the cast is unchecked, so a wrong
        // element type surfaces only when the items are read.
        rewardProcessModelArrayList = (ArrayList<RewardProcessModel>) getArguments().getSerializable("rewardProcessModelArrayList");

        setEmpAdapter();

        return view;
    }


    /**
     * Wires rv_emp to a vertical list adapter over rewardEmpModelArrayList. At this point that is
     * the empty list created in initids, so rows appear only if entries are added to that same
     * list and the adapter is notified.
     */
    private void setEmpAdapter() {
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv_emp.setLayoutManager(mLayoutManager);
        rewardProcessForwrdAdapter = new RewardProcessForwrdAdapter(getActivity(), rewardEmpModelArrayList);
        rv_emp.setAdapter(rewardProcessForwrdAdapter);
        rewardProcessForwrdAdapter.notifyDataSetChanged();
    }

    private void initids(View view) {

        tvReferanceNo = view.findViewById(R.id.tv_referance_no);
        tvTransactionNo = view.findViewById(R.id.tv_transaction_no);
        tvRewardRecomDateTime = view.findViewById(R.id.tv_reward_recom_date_time);
        tvRewardSubmitBy = view.findViewById(R.id.tv_reward_submit_by);
        tvSubject = view.findViewById(R.id.tv_subject);
        tvDesription = view.findViewById(R.id.tv_description);
        tvRemark = view.findViewById(R.id.tv_remark);
        tvEarlierRecommendation = view.findViewById(R.id.tv_earlier_recom);

        rv_file_docs = view.findViewById(R.id.rv_docs);
        rv_emp = view.findViewById(R.id.rv_emp);
        // Both lists start empty so later code never meets null; the process list is overwritten
        // from the arguments right after this returns.
        rewardProcessModelArrayList = new ArrayList<>();
        rewardEmpModelArrayList = new ArrayList<>();
    }
}
