/*
 * Shows each LeaveAttendanceModel as a name built from its non-blank name parts plus an on-leave
 * or available status derived from its leave id; filterList swaps the whole backing list when the
 * screen searches.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.LeaveAttendanceModel;
import com.valmevan.mPolice.util.AppUtils;

import java.util.ArrayList;

/**
 * One row per employee of today's attendance report: full name, and whether the employee is on
 * leave (a leave id is present) or available.
 */
public class TodaysLeaveAttendanceAdapter extends RecyclerView.Adapter<TodaysLeaveAttendanceAdapter.ViewHolder> {
    private Context context;
    private ArrayList<LeaveAttendanceModel> attendanceList;

    public TodaysLeaveAttendanceAdapter(Context context, ArrayList<LeaveAttendanceModel> attendanceList) {
        this.context = context;
        this.attendanceList = attendanceList;
    }

    public void filterList(ArrayList<LeaveAttendanceModel> filteredList) {
        this.attendanceList = filteredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.attendance_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LeaveAttendanceModel model = attendanceList.get(position);
        // Parts that are empty or the literal text "null" are skipped and the rest joined by
        // single spaces, so first "X", middle "null", last "Y" gives "X Y" with no double space.
        StringBuilder name = new StringBuilder();
        for (String part : new String[]{model.getEmp_firstname(), model.getEmp_middlename(), model.getEmp_lastname()}) {
            if (!AppUtils.isEmpty(part) && !part.equalsIgnoreCase("null")) {
                if (name.length() > 0) {
                    name.append(" ");
                }
                name.append(part);
            }
        }
        holder.tvName.setText(name.toString());
        String leaveId = model.getLeave_id();
        // Only a real id counts as leave: empty, "null" in any case and "0" all mean available,
        // while for example "14" means on leave.
        boolean onLeave = !AppUtils.isEmpty(leaveId) && !leaveId.equalsIgnoreCase("null") && !leaveId.equals("0");
        // Uses the resource-id overload of setText, so the status text follows the device
        // language.
        holder.tvStatus.setText(onLeave ? R.string.on_leave : R.string.available);
    }

    @Override
    public int getItemCount() {
        // Reads the list most recently set by the constructor or filterList.
        return attendanceList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvStatus;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvStatus = view.findViewById(R.id.tvStatus);
        }
    }
}
