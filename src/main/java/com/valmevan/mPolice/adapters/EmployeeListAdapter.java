/*
 * Lists EmployeeModel rows in acr_subunit_employee_adapter_layout, showing sevarth number, full
 * name, designation and buckle number, and routes taps into the ACR screens. The from, to, year
 * and form values given to the constructor are carried into the fragments opened from a row.
 * Tapping a row opens EmployeeDetailFragment for that employee. Tapping the icon opens
 * ACREditFragment when the status is "0" and ACRPrintDataFragment otherwise, and the same status
 * chooses the icon. Each navigation replaces the content of R.id.parent_view and is added to the
 * back stack, so Back returns to this list.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.acr.ACREditFragment;
import com.valmevan.mPolice.fragment.acr.ACRPrintDataFragment;
import com.valmevan.mPolice.fragment.acr.EmployeeDetailFragment;
import com.valmevan.mPolice.models.EmployeeModel;

import java.util.ArrayList;

public class EmployeeListAdapter extends RecyclerView.Adapter<EmployeeListAdapter.ViewHolder> {
    private ArrayList<EmployeeModel> employeeModels;
    Context context;
    /**
     * These are passed unchanged into the edit fragment's arguments under the keys from, to, year
     * and form_id. The print fragment receives only from and to.
     */
    String from, to, Year,form;
    public EmployeeListAdapter(Context context,ArrayList<EmployeeModel> employeeModels,String from,String to,String year,String form) {
        this.employeeModels = employeeModels;
        this.context = context;
        this.from = from;
        this.to = to;
        this.Year = year;
        this.form = form;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.acr_subunit_employee_adapter_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        EmployeeModel objEmployee = employeeModels.get(position);
        if(employeeModels == null)
            return;
        if(employeeModels.size() <= 0)
            return;
        if(employeeModels != null && employeeModels.size() > 0){
            holder.tv_sevarth_no.setText(objEmployee.getSevarth_number());
            holder.tvEmpName.setText(objEmployee.getEmp_firstname() +" "+objEmployee.getEmp_lastname());
            holder.tv_designation.setText(objEmployee.getDesig_name());
            holder.tv_buckle_no.setText(objEmployee.getBuckle_no());
            // The status string picks the icon: "0" shows the edit icon with any tint cleared, and
            // "1" shows the print icon tinted colorBlue with MULTIPLY. The tint has to be cleared
            // because a recycled row may still carry the blue tint from a status-"1" row. Any
            // other status leaves the icon as it was. getStatus() must not be null, since
            // equalsIgnoreCase is called on it.
            if(objEmployee.getStatus().equalsIgnoreCase("0")){
                holder.imgEdit.setImageDrawable(context.getDrawable(R.drawable.edit_icon));
                holder.imgEdit.clearColorFilter();
            }else if(objEmployee.getStatus().equalsIgnoreCase("1")){
                holder.imgEdit.setImageResource(R.drawable.ic_print);
                holder.imgEdit.setColorFilter(context.getColor(R.color.colorBlue), PorterDuff.Mode.MULTIPLY);
            }

            }
            // The listeners sit outside the status check and are replaced on each bind, so each
            // row opens screens for the employee bound to it at that time. The cast requires the
            // view's context to be an AppCompatActivity that hosts R.id.parent_view.
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmployeeDetailFragment fragment = new EmployeeDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", objEmployee.getId());
                    fragment.setArguments(bundle);
                    ((AppCompatActivity)v.getContext()).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.parent_view, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            });
            // Only status "0" opens the editor. Every other value, including statuses that set no
            // icon, opens the print view.
            holder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(objEmployee.getStatus().equalsIgnoreCase("0")){
                        ACREditFragment fragment = new ACREditFragment();
                        Bundle bundle = new Bundle();
                        // The whole EmployeeModel travels as a Serializable, so the editor gets
                        // every field rather than only the id that the detail screen receives.
                        bundle.putSerializable("employee", objEmployee);
                        bundle.putString("year", Year);
                        bundle.putString("from", from);
                        bundle.putString("to", to);
                        bundle.putString("form_id", form);
                        fragment.setArguments(bundle);
                        ((AppCompatActivity)v.getContext()).getSupportFragmentManager().beginTransaction()
                                .replace(R.id.parent_view, fragment)
                                .addToBackStack(null)
                                .commit();
                    }else {
                        ACRPrintDataFragment fragment = new ACRPrintDataFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("employee", objEmployee);
                        bundle.putString("from", from);
                        bundle.putString("to", to);
                        fragment.setArguments(bundle);
                        ((AppCompatActivity)v.getContext()).getSupportFragmentManager().beginTransaction()
                                .replace(R.id.parent_view, fragment)
                                .addToBackStack(null)
                                .commit();
                    }

                }
            });


    }

    @Override
    public int getItemCount() {
        return employeeModels.size();
    }

    public ArrayList<EmployeeModel> getData(){
        return employeeModels;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_sevarth_no,tvEmpName,tv_designation,tv_buckle_no;
        ImageView imgEdit;
        LinearLayout row;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_sevarth_no       = itemView.findViewById(R.id.tv_sevarth_no);
            tvEmpName           = itemView.findViewById(R.id.tvEmpName);
            tv_designation      = itemView.findViewById(R.id.tv_designation);
            tv_buckle_no        = itemView.findViewById(R.id.tv_buckle_no);
            imgEdit             = itemView.findViewById(R.id.imgEdit);
            row                 = itemView.findViewById(R.id.row);

        }
    }
}
