/*
 * Displays EmpDutyModel duty entries in acr_duty_employee_adapter_layout rows. Each row shows the
 * entry date, the from and to times, the duty's long name and its description. The adapter keeps
 * the list passed in and exposes it through getData, so callers read or change the same list the
 * rows are drawn from.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.EmpDutyModel;

import java.util.ArrayList;

public class EmployeeDutyAdapter extends RecyclerView.Adapter<EmployeeDutyAdapter.ViewHolder> {
    private ArrayList<EmpDutyModel> employeeModels;
    Context context;
    public EmployeeDutyAdapter(Context context,ArrayList<EmpDutyModel> employeeModels) {
        this.employeeModels = employeeModels;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.acr_duty_employee_adapter_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A null or empty list ends binding early. The third check repeats these conditions, so
        // its body runs whenever execution gets that far.
        if(employeeModels == null)
            return;
        if(employeeModels.size() <= 0)
            return;
        if(employeeModels != null && employeeModels.size() > 0){
            EmpDutyModel objEmployeeDuty = employeeModels.get(position);
            holder.tvDate.setText(objEmployeeDuty.getEntry_date());
            holder.tvFrom.setText(objEmployeeDuty.getFrom_time());
            holder.tvTo.setText(objEmployeeDuty.getTo_time());
            holder.tvDuty.setText(objEmployeeDuty.getLong_name());
            holder.tvDescription.setText(objEmployeeDuty.getDescription());

        }
    }

    @Override
    public int getItemCount() {
        return employeeModels.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it appear on the next
     * rebind or notify.
     */
    public ArrayList<EmpDutyModel> getData(){
        return employeeModels;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate,tvDuty,tvFrom,tvTo,tvDescription;
        public ViewHolder(View itemView) {
            super(itemView);
            tvDate              = itemView.findViewById(R.id.tvDate);
            tvDuty              = itemView.findViewById(R.id.tvDuty);
            tvFrom              = itemView.findViewById(R.id.tvFrom);
            tvTo                = itemView.findViewById(R.id.tvTo);
            tvDescription       = itemView.findViewById(R.id.tvDescription);
        }
    }
}
