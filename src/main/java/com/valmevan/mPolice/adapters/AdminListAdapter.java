/*
 * Binds CaseModel items into custom_case_item rows with six text cells. A case gets the Assign
 * button only while its status is 0, and only if any one of three grants holds: the caller's
 * isAssign flag, ProfileConstant.ASSIGN_CASE_PROFILE, or the en-charge value from SharedPrefUtil.
 * Each bind sets the listeners again with that row's model, so a callback carries the case shown
 * in the row. setData and filterList both swap in the given list and redraw every row.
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

import java.util.ArrayList;

/**
 * IGRMS case list: case number, date, type, reporter, forwarded unit and status. For a case with
 * status 0 the status cell becomes an "Assign" button when the user may assign. Row taps report
 * "layout", Assign taps report "assign", each with the row's case.
 */
public class AdminListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<CaseModel> list;
    Context context;
    onItemClicklListener onItemClicklListener;
    /**
     * The caller's own grant of assign rights. The profile constant and the en-charge preference
     * can grant it even when this is false.
     */
    boolean isAssign;

    public AdminListAdapter(Context context, ArrayList<CaseModel> list, onItemClicklListener onItemClicklListener, boolean isAssign) {
        this.context = context;
        this.list = list;
        this.onItemClicklListener = onItemClicklListener;
        this.isAssign = isAssign;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_case_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setData(ArrayList<CaseModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Shows the filtered list; the caller keeps the full one.
     */
    public void filterList(ArrayList<CaseModel> filteredList) {
        this.list = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final CaseModel model = list.get(position);

        holder.tv_case_no.setText(model.getCaseNo());
        holder.tv_created_date.setText(model.getCreated_date());
        holder.tv_type.setText(model.getCase_type());
        holder.tv_applicant_name.setText(model.getReporter_name());
        holder.tv_unit.setText(model.getForward_to_unit());
        // Example: a status-0 case with isAssign false, ASSIGN_CASE_PROFILE 0 and en-charge 1
        // shows Assign. A status-2 case shows its status name even with isAssign true.
        if ((isAssign || ProfileConstant.ASSIGN_CASE_PROFILE == 1 || SharedPrefUtil.getIsEnCharge(context) == 1) && model.getStatus() == 0) {
            holder.tv_prio.setText("Assign");
            // Taking the theme, getDrawable resolves themed attributes of bg_selector.
            holder.tv_prio.setBackground(context.getResources().getDrawable(R.drawable.bg_selector, context.getTheme()));
            holder.tv_prio.setTextColor(Color.WHITE);
            holder.tv_prio.setFocusable(true);
            holder.tv_prio.setClickable(true);
            holder.tv_prio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicklListener.onItemClick(v, model, "assign");
                }
            });
        } else {
            // Holders are recycled, so every property the Assign branch changed is reset here.
            // Otherwise a holder once bound as Assign would keep the button look and its listener
            // on a case that may not be assigned.
            holder.tv_prio.setText(model.getStatus_name());
            holder.tv_prio.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.tv_prio.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.tv_prio.setOnClickListener(null);
            holder.tv_prio.setFocusable(false);
            holder.tv_prio.setClickable(false);
        }

        // Set on every bind, so the captured model always matches the row now shown.
        holder.parent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicklListener.onItemClick(v, model, "layout");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_case_no, tv_created_date, tv_type, tv_applicant_name, tv_unit, tv_prio;
        LinearLayout parent_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_case_no = itemView.findViewById(R.id.tv_case_no);
            tv_created_date = itemView.findViewById(R.id.tv_created_date);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_applicant_name = itemView.findViewById(R.id.tv_applicant_name);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            // The status cell, which also serves as the Assign button.
            tv_prio = itemView.findViewById(R.id.tv_priority);
            parent_layout = itemView.findViewById(R.id.parent_layout);
        }
    }

    /**
     * The third argument is the action tag, "assign" or "layout".
     */
    public interface onItemClicklListener {
        void onItemClick(View view, CaseModel caseModel, String tag);
    }
}
