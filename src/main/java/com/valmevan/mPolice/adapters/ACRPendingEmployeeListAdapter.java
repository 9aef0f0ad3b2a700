/*
 * Shows pending employees in a RecyclerView, one row per EmployeePendingModel, with the full name,
 * designation, sevarth number, process name and step code. Tapping the service text opens
 * DCPServiceDetailWebviewFragment with just the employee id. The edit icon opens DCPEditFragment
 * with the whole model. Both put it under the key "employee", replace parent_view in the host
 * activity and add the change to the back stack.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.acr.DCPEditFragment;
import com.valmevan.mPolice.fragment.acr.DCPServiceDetailWebviewFragment;
import com.valmevan.mPolice.models.EmployeePendingModel;

import java.util.ArrayList;

public class ACRPendingEmployeeListAdapter extends RecyclerView.Adapter<ACRPendingEmployeeListAdapter.ViewHolder> {
    /**
     * This is the caller's list reference, not a copy, so the caller's changes appear after a
     * notify call.
     */
    private ArrayList<EmployeePendingModel> employeeModels;
    Context context;

    public ACRPendingEmployeeListAdapter(Context context, ArrayList<EmployeePendingModel> employeeModels) {
        this.employeeModels = employeeModels;
        this.context = context;
    }

    @NonNull
    @Override
    public ACRPendingEmployeeListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.acr_pending_employee_list_adapter, parent, false);
        return new ACRPendingEmployeeListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ACRPendingEmployeeListAdapter.ViewHolder holder, int position) {
        // The row's model is read once and captured by both click listeners, so each tap acts on
        // the employee bound at this position.
        EmployeePendingModel objEmployee = employeeModels.get(position);
        if (employeeModels != null && employeeModels.size() > 0) {
            // The first and last names are joined by one space, so "A" and "B" show as "A B". A
            // null part would print as the text "null".
            holder.tvName.setText(objEmployee.getEmp_firstname() + " " + objEmployee.getEmp_lastname());
            holder.tvDesignation.setText(objEmployee.getDesig_name());
            holder.tvSevarth.setText(objEmployee.getSevarth_number());
            holder.tvProcessName.setText(objEmployee.getPm_name());
            holder.tvProcessStep.setText(objEmployee.getStep_code());
        }

        holder.tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new DCPServiceDetailWebviewFragment();
                Bundle bundle = new Bundle();
                // Only the id goes under "employee" here, while the edit tap stores the full model
                // under the same key, so each receiving fragment must read its own type.
                bundle.putSerializable("employee", objEmployee.getEmpid());
                fragment.setArguments(bundle);
                // The row's context must be an AppCompatActivity. Any other context type makes
                // this cast, and the same one for edit, throw.
                AppCompatActivity activity = (AppCompatActivity) view.getContext();
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();

            }
        });

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new DCPEditFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("employee", objEmployee);
                fragment.setArguments(bundle);
                AppCompatActivity activity = (AppCompatActivity) view.getContext();
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size.
        return employeeModels.size();
    }

    /**
     * Looks up the row's views once when a row is inflated, so binding doesn't search the layout
     * again for each reused row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTransaction, tvName, tvSevarth, tvDesignation, tvProcessName, tvProcessStep, tvService;
        ImageView ivEdit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTransaction = itemView.findViewById(R.id.tvTransaction);
            tvName = itemView.findViewById(R.id.tvName);
            tvSevarth = itemView.findViewById(R.id.tvSevarth);
            tvDesignation = itemView.findViewById(R.id.tvDesignation);
            tvProcessName = itemView.findViewById(R.id.tvProcessName);
            tvProcessStep = itemView.findViewById(R.id.tvProcessStep);
            tvService = itemView.findViewById(R.id.tvService);
            ivEdit = itemView.findViewById(R.id.ivEdit);
        }
    }
}
