/*
 * Shows one row per string in the given list. Binding sets no text. It only makes each row's count
 * view open ACRPendingEmployeeListFragment, which replaces parent_view in the host activity and is
 * added to the back stack.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.acr.ACRPendingEmployeeListFragment;
import com.valmevan.mPolice.models.EmployeeModel;

import java.util.ArrayList;

public class ACRPendingListAdapter extends RecyclerView.Adapter<ACRPendingListAdapter.ViewHolder> {
    /**
     * This list decides only how many rows there are. No row reads its content.
     */
    private ArrayList<String> employee;
    private ArrayList<EmployeeModel> employeeModels;
    Context context;

    public ACRPendingListAdapter(Context context, ArrayList<String> pointModels) {
        this.employee = pointModels;
        this.context = context;
    }

    @NonNull
    @Override
    public ACRPendingListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.acr_pending_list_adapter, parent, false);
        return new ACRPendingListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ACRPendingListAdapter.ViewHolder holder, int position) {
        // Every row opens the same fragment with no arguments, so the position does not change the
        // destination.
        holder.tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new ACRPendingEmployeeListFragment();
                AppCompatActivity activity = (AppCompatActivity) view.getContext();
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, fragment).addToBackStack(null).commit();

            }
        });
    }

    @Override
    public int getItemCount() {
        return employee.size();
    }

    /**
     * Holds the row's process and count views. Only the count view is used, for its click.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvProcess, tvCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvProcess = itemView.findViewById(R.id.tvProcess);
            tvCount = itemView.findViewById(R.id.tvCount);

        }
    }
}
