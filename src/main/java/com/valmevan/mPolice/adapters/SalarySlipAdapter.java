/*
 * Lists salary slip files, showing for each its financial year, file name and created date.
 * Tapping a file name starts ViewerWebViewActivity with an address built from the slip's path and
 * file name, and passes the file name on as a separate extra.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ViewerWebViewActivity;
import com.valmevan.mPolice.models.SalaryModel;

import java.util.List;

public class SalarySlipAdapter extends RecyclerView.Adapter<SalarySlipAdapter.ViewHolder> {

    private List<SalaryModel> salaryModels;
    Context context;

    public SalarySlipAdapter(Context context, List<SalaryModel> data) {
        this.salaryModels = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.salary_slip_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this row's model.
        final SalaryModel objSalary = salaryModels.get(position);
        if (objSalary != null && salaryModels.size() > 0) {
            holder.tv_year.setText(objSalary.getFinance_year());
            holder.tv_fileName.setText(objSalary.getFile_name());
            // The tv_path field displays the slip's created date.
            holder.tv_path.setText(objSalary.getCreated_date());

            // Setting the listener on every bind replaces the one left by the row's previous model
            // on a recycled view.
            holder.tv_fileName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // context should be an Activity, because this intent sets no
                    // FLAG_ACTIVITY_NEW_TASK. objSalary is final, so the tap opens this row's file.
                    Intent intent = new Intent(context, ViewerWebViewActivity.class);
                    // The address is the fixed base followed by path, "/" and file name; for
                    // example, path "docs" with file "slip.pdf" gives the base plus
                    // "docs/slip.pdf".
                    intent.putExtra("selectedPath", "https://app-server.example/" + objSalary.getPath() +"/"+ objSalary.getFile_name());
                    // The extra keys must match the names the viewer activity reads from its
                    // intent.
                    intent.putExtra("selectedFileName", objSalary.getFile_name());
                    context.startActivity(intent);

                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return salaryModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_fileName, tv_year, tv_path;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_fileName = itemView.findViewById(R.id.tv_fileName);
            tv_year = itemView.findViewById(R.id.tv_year);
            tv_path = itemView.findViewById(R.id.tv_path);
        }
    }
}
