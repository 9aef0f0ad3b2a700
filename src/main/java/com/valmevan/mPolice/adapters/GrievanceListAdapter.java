/*
 * Lists cases with their number and type, plus a status cell that doubles as an assign button. For
 * a case whose status is 0, if the static assign-profile flag or the stored in-charge flag equals
 * 1, the cell reads "Assign", is styled as a button and reports "assign" on tap. Otherwise it
 * shows the case's status name as plain text. A tap anywhere on the row reports "layout". Both
 * actions go to the listener with the row position. setData swaps the list and redraws all rows.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.constants.ProfileConstant;
import com.valmevan.mPolice.models.CaseModel;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class GrievanceListAdapter extends RecyclerView.Adapter<GrievanceListAdapter.ViewHolder> {
    ArrayList<CaseModel> list;
    Context context;
    onItemClicklListener onItemClicklListener;
    boolean isAssign;
    public GrievanceListAdapter(Context context, ArrayList<CaseModel> list, onItemClicklListener onItemClicklListener, boolean isAssign) {
        this.context = context;
        this.list = list;
        this.onItemClicklListener = onItemClicklListener;
        this.isAssign = isAssign;
    }

    @NonNull
    @Override
    public GrievanceListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.assign_case_item, parent, false);
        return new GrievanceListAdapter.ViewHolder(view);
    }

    public void setData(ArrayList<CaseModel>list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull GrievanceListAdapter.ViewHolder holder, final int position) {

        CaseModel model = list.get(position);

        holder.tv_case_no.setText(model.getCaseNo());
        holder.tv_type.setText(model.getCase_type());
        String statusName = model.getStatus_name();
        // Example: status 0 with in-charge flag 1 gives the Assign button. Status 0 with both
        // flags at 0, or any non-zero status, gives the status name.
        if((ProfileConstant.ASSIGN_CASE_PROFILE == 1 || SharedPrefUtil.getIsEnCharge(context) ==1) && model.getStatus() == 0 ){
            holder.tv_prio.setText("Assign");
            holder.tv_prio.setBackground(context.getResources().getDrawable(R.drawable.bg_selector, context.getTheme()));

            holder.tv_prio.setTextColor(Color.WHITE);
            holder.tv_prio.setFocusable(true);
            holder.tv_prio.setClickable(true);
            holder.tv_prio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicklListener.onItemClick(v, position, "assign");
                }
            });
        }else {
            holder.tv_prio.setText(statusName);
            holder.tv_prio.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.tv_prio.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            // The click listener is not removed on this path, so turning off clickable is what
            // keeps a recycled row's earlier assign handler from firing.
            holder.tv_prio.setFocusable(false);
            holder.tv_prio.setClickable(false);
        }

        holder.parent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, passed back with the action so
                // the listener can tell which row was tapped.
                onItemClicklListener.onItemClick(v, position, "layout");
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextViewVerdana tv_case_no, tv_type;
        TextView tv_prio;
        LinearLayout parent_layout;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_case_no = itemView.findViewById(R.id.tv_case_no);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_prio = itemView.findViewById(R.id.tv_priority);
            parent_layout = itemView.findViewById(R.id.parent_layout);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null ? list.size():0;
    }

    public interface onItemClicklListener {
        void onItemClick(View view, int position, String status);
    }
}
