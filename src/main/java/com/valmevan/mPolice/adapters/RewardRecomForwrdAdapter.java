/*
 * Shows one editable row per RewardRecomModel, where the user enters a reward amount and picks a
 * reward type, and writes both values straight back into the model held in the shared list.
 * onBindViewHolder first fills the read-only employee fields. It then swaps the holder's
 * TextWatcher so that edits reach only the model now bound, and it rebuilds the spinner from
 * rewardTypeList on every bind. Because the models are changed in place, whoever passed
 * modelArrayList can read the entered amounts and reward types from that same list afterwards.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.RewardRecomModel;
import com.valmevan.mPolice.models.RewardTytpeModel;
import com.valmevan.mPolice.util.EditTextVerdana;
import com.valmevan.mPolice.util.RewardRecomListerner;

import java.util.ArrayList;

public class RewardRecomForwrdAdapter extends RecyclerView.Adapter<RewardRecomForwrdAdapter.ItemViewHolder> {
    Context context;
    ArrayList<RewardRecomModel> modelArrayList;
    ArrayList<RewardTytpeModel> rewardTypeList;

    private RewardRecomListerner rewardRecomListerner;
    /**
     * Holds the description last picked in any row's spinner; every row's listener writes here, so
     * it reflects only the most recent selection and not a particular row.
     */
    String selectedRewardType;

    public RewardRecomForwrdAdapter(Context context, ArrayList<RewardRecomModel> modelArrayList, ArrayList<RewardTytpeModel> rewardTypeList, RewardRecomListerner rewardRecomListerner) {
        this.context = context;
        this.modelArrayList = modelArrayList;
        this.rewardRecomListerner = rewardRecomListerner;
        this.rewardTypeList = rewardTypeList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reward_emp_forward_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        // Captured as final so that the watcher and the spinner listener created below write into
        // this row's model, not into whatever model the holder shows later.
        final RewardRecomModel rewardRecomModel = modelArrayList.get(position);
        holder.sevarthNo.setText(modelArrayList.get(position).getSevarthNumber());
        // The first, middle and last names are joined with single spaces into one label.
        holder.empName.setText(modelArrayList.get(position).getEmpFirstname() + " " + modelArrayList.get(position).getEmpMiddlename() + " " + modelArrayList.get(position).getEmpLastname());
        holder.buckleNo.setText(modelArrayList.get(position).getBuckleNo());
        holder.subUnitName.setText("");
        // A bind shows the model's amount; a model with no amount yet is given "00".
        if (holder.amountWatcher != null) {
            // Holders are recycled, so without this removal the previous row's watcher would stay
            // attached and keep writing typed text into that earlier model.
            holder.edtRewardAmt.removeTextChangedListener(holder.amountWatcher);
        }
        if (rewardRecomModel.getRewardAmount() == null) {
            rewardRecomModel.setRewardAmount("00");
        }
        // This setText runs after the old watcher is removed and before the new one is added, so
        // filling the field triggers no watcher.
        holder.edtRewardAmt.setText(rewardRecomModel.getRewardAmount());
        holder.amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged stores the old text and afterTextChanged then overwrites it
                // with the new text, so the model ends with the field's current content; for
                // example, typing "5" after "00" stores "00" and then "005".
                rewardRecomModel.setRewardAmount(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                rewardRecomModel.setRewardAmount(s.toString());
            }
        };
        holder.edtRewardAmt.addTextChangedListener(holder.amountWatcher);

        // A new ArrayAdapter is built on every bind over the shared rewardTypeList, and each
        // entry's label comes from RewardTytpeModel's toString.
        ArrayAdapter<RewardTytpeModel> rewardTypeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, rewardTypeList);
        rewardTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spRewardType.setAdapter(rewardTypeAdapter);
        // Matches the model's reward name against each description; if several match, the last one
        // wins, and if none match, the spinner stays on position 0.
        for (int k = 0; k < rewardTypeList.size(); k++) {
            if (rewardTypeList.get(k).getDescription().equals(rewardRecomModel.getRewardName())) {
                holder.spRewardType.setSelection(k);
            }
        }
        // Spinner reports its selected position once an adapter with items is set, so each row's
        // model keeps its reward type, or gets the first one's id and name if none was picked.
        holder.spRewardType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedRewardType = rewardTypeList.get(i).getDescription();
                rewardRecomModel.setRewardId(rewardTypeList.get(i).getId());
                rewardRecomModel.setRewardName(rewardTypeList.get(i).getDescription());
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
     * Looks up the row's views once per inflated layout and also keeps the watcher currently
     * attached, so the next bind can detach it.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView sevarthNo;
        private EditTextVerdana remark;
        private TextView empName;
        private TextView buckleNo;
        private TextView subUnitName;
        private EditTextVerdana edtRewardAmt;
        Spinner spRewardType;
        /**
         * Stays null until the holder's first bind, which is why the bind checks it before
         * removing.
         */
        TextWatcher amountWatcher;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            sevarthNo = itemView.findViewById(R.id.sevarth_no);
            remark = itemView.findViewById(R.id.remark);
            empName = itemView.findViewById(R.id.emp_name);
            buckleNo = itemView.findViewById(R.id.buckle_no);
            subUnitName = itemView.findViewById(R.id.sub_unit_name);
            spRewardType = itemView.findViewById(R.id.sp_reward_type);
            edtRewardAmt = itemView.findViewById(R.id.reward_amt);
        }
    }
}
