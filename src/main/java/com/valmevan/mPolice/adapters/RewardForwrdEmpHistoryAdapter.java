/*
 * Binds one editable row per employee in a reward forward history, and writes each edit straight
 * back into that row's RewardEmpHistoryModel. The item at the same position in dedDataModels fills
 * the remark field, and the models themselves fill the amount field. onBindViewHolder detaches the
 * holder's old text watchers before it sets any text, then attaches new watchers bound to the
 * current model. The reward-type spinner gets a fresh ArrayAdapter over the shared rewardTypeList.
 * It is preselected by cash reward id, and later picks copy the chosen type's id and name into the
 * model.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.DedDataModel;
import com.valmevan.mPolice.models.RewardEmpHistoryModel;
import com.valmevan.mPolice.models.RewardTytpeModel;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.RewardRecomListerner;

import java.util.ArrayList;
import java.util.List;

public class RewardForwrdEmpHistoryAdapter extends RecyclerView.Adapter<RewardForwrdEmpHistoryAdapter.ItemViewHolder> {

    Context context;
    ArrayList<RewardEmpHistoryModel> modelArrayList;
    private RewardRecomListerner rewardRecomListerner;
    ArrayAdapter<RewardTytpeModel> spinnerAdapter;
    ArrayList<RewardTytpeModel> rewardTypeList;
    ArrayList<DedDataModel> dedDataModels;
    /**
     * Holds the description of the most recently picked reward type from any row, so it is shared
     * across all rows rather than kept per row.
     */
    String selectedRewardType;


    public RewardForwrdEmpHistoryAdapter(Context context, ArrayList<RewardEmpHistoryModel> modelArrayList, ArrayList<RewardTytpeModel> rewardTypeList, ArrayList<DedDataModel> dedDataModels) {
        this.context = context;
        this.modelArrayList = modelArrayList;
        this.rewardTypeList = rewardTypeList;
        this.dedDataModels = dedDataModels;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_reward_emp_forward_list, parent, false);

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        RewardEmpHistoryModel rewardEmpHistoryModel = modelArrayList.get(position);
        // Watchers must come off before setText, or refilling a recycled holder would push this
        // row's text into the model of the row it showed before.
        if (holder.amtWatcher != null) holder.edtRewardAmt.removeTextChangedListener(holder.amtWatcher);
        if (holder.remarkWatcher != null) holder.remark.removeTextChangedListener(holder.remarkWatcher);
        holder.sevarthNo.setText(modelArrayList.get(position).getSevarth_number());
        holder.empName.setText(modelArrayList.get(position).getFull_name());

        // The literal string "null" is treated as no buckle number and shown as an empty field.
        if (modelArrayList.get(position).getBuckle_no().equals("null")) {
            holder.buckleNo.setText("");
        } else {
            holder.buckleNo.setText(modelArrayList.get(position).getBuckle_no());
        }
        holder.subUnitName.setText(modelArrayList.get(position).getSub_unit_name());
        holder.edtRewardAmt.setText(rewardEmpHistoryModel.getReward_amt());

        // When dedDataModels is non-empty, it is read at the same position as modelArrayList, so
        // it must be at least as long; an empty list leaves the remark field untouched.
        if (dedDataModels.size() > 0) {
            DedDataModel dedDataModel = dedDataModels.get(position);
            holder.remark.setText(dedDataModel.getAmt_remark());
        }

        holder.remarkLayout.setVisibility(View.VISIBLE);
        // Seeds the model's reward amount from the text just shown, so an untouched row still
        // carries the displayed amount.
        rewardEmpHistoryModel.setRewardAmount(holder.edtRewardAmt.getText().toString());

        // The watcher captures this position's model, so typing updates only that model; it lives
        // on the holder so the next bind can remove it.
        holder.amtWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // beforeTextChanged stores the pre-edit text, and afterTextChanged then overwrites
                // it with the final text, so the model ends up with what is on screen.
                rewardEmpHistoryModel.setRewardAmount(charSequence.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                rewardEmpHistoryModel.setRewardAmount(editable.toString());
            }
        };
        holder.edtRewardAmt.addTextChangedListener(holder.amtWatcher);


        holder.remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The remark follows the same before-then-after pattern as the amount, so
                // setRewardRemark finally holds the edited text.
                rewardEmpHistoryModel.setRewardRemark(charSequence.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                rewardEmpHistoryModel.setRewardRemark(editable.toString());
            }
        };
        holder.remark.addTextChangedListener(holder.remarkWatcher);


        // A new adapter is built on every bind, all over the same rewardTypeList instance.
        spinnerAdapter = new ArrayAdapter<RewardTytpeModel>(context, android.R.layout.simple_spinner_item, rewardTypeList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spRewardType.setAdapter(spinnerAdapter);


        // The selection is set before the listener is attached. Spinner still delivers
        // onItemSelected during its later layout, so the preset type is usually written into the
        // model too.
        setSpinnerSelection(holder.spRewardType, rewardTypeList, rewardEmpHistoryModel.getCash_reward_id());
        holder.spRewardType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The index i maps straight into rewardTypeList because the spinner adapter is
                // backed by that same list.
                selectedRewardType = rewardTypeList.get(i).getDescription();
                rewardEmpHistoryModel.setRewardId(rewardTypeList.get(i).getId());
                rewardEmpHistoryModel.setRewardName(rewardTypeList.get(i).getDescription());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    /**
     * Linear search that selects the first entry whose id equals the given id. If nothing matches,
     * the spinner keeps the position its fresh adapter starts at (normally 0).
     */
    void setSpinnerSelection(Spinner spinner, List<RewardTytpeModel> spinnerList, int id) {
        for (int index = 0; index < spinnerList.size(); index++) {
            if (spinnerList.get(index).getId() == id) {
                spinner.setSelection(index);
                break;
            }
        }

    }

    int index;

    /**
     * Besides the views, the holder keeps the two watchers it last attached, so onBindViewHolder
     * can detach them on reuse.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView sevarthNo, empName, buckleNo, subUnitName;
        private EditTextVerdana edtRewardAmt, remark;
        Spinner spRewardType;
        LinearLayout remarkLayout;
        TextWatcher amtWatcher, remarkWatcher;

        public ItemViewHolder(View itemView) {
            super(itemView);
            sevarthNo = itemView.findViewById(R.id.sevarth_no);
            remarkLayout = itemView.findViewById(R.id.remarkLayout);
            empName = itemView.findViewById(R.id.emp_name);
            buckleNo = itemView.findViewById(R.id.buckle_no);
            subUnitName = itemView.findViewById(R.id.sub_unit_name);

            spRewardType = itemView.findViewById(R.id.sp_reward_type);
            edtRewardAmt = itemView.findViewById(R.id.reward_amt);
            remark = itemView.findViewById(R.id.remark);

        }
    }
}
