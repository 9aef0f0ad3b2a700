/*
 * Shows one row per leave type with its available balance and an Apply button, reading labels from
 * typeList and balances from the parallel balanceList at the same index. Apply is disabled and
 * greyed for leave type 44 unless its balance text is exactly "15.00". An enabled Apply reports
 * the row to the OnItemClickListener unless the shown balance is zero. Each bind first restores
 * the button's original background, so recycled rows drop an earlier grey.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.Leave_Type_Balance;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;

public class LeaveBalanceAdapter extends RecyclerView.Adapter<LeaveBalanceAdapter.LRViewHolder> {

    private List<String> typeList;
    /**
     * Must hold a non-null entry for every index of typeList, since the type 44 check reads it
     * without a null test.
     */
    private List<Leave_Type_Balance> balanceList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class LRViewHolder extends RecyclerView.ViewHolder {
        TextViewVerdana leaveType,leave_balance,apply;
        /**
         * Constant state of the button's layout background, taken once so each bind can build a
         * fresh copy.
         */
        Drawable.ConstantState applyBackground;

        public LRViewHolder(View view) {
            super(view);
            leaveType = view.findViewById(R.id.tv_leave_type);
            leave_balance = view.findViewById(R.id.tv_leave_balance);
            apply = view.findViewById(R.id.tv_apply);
            applyBackground = apply.getBackground() != null ? apply.getBackground().getConstantState() : null;
        }
    }


    public LeaveBalanceAdapter(Context context, List<String> typeList, List<Leave_Type_Balance> balanceList, OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.typeList = typeList;
        this.balanceList = balanceList;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public LRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_balance_item, parent, false);
        return new LRViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LRViewHolder holder, final int position){
        if (typeList.get(position) != null) {
            holder.leaveType.setText(""+typeList.get(position));
        }
        if (balanceList.get(position) != null) {
            holder.leave_balance.setText(""+balanceList.get(position).getTot_avail_leave());
        }

        boolean canApply=true;
        // newDrawable gives this row its own drawable instead of sharing one instance; with no
        // layout background the button gets none.
        holder.apply.setBackground(holder.applyBackground != null ? holder.applyBackground.newDrawable() : null);


        // Leave type 44 can only be applied while the full balance of 15 days is available
        if(balanceList.get(position).getLeave_type_master_id().equals("44")&& !balanceList.get(position).getTot_avail_leave().equals("15.00"))
        {
            // Balances are compared as strings, so "15" or "15.0" also disables the button.
            canApply=false;
            holder.apply.setBackgroundColor(Color.GRAY);
        }


        // For a disabled row the listener is cleared and the button is greyed. Enabled rows get
        // their original background back above.
        holder.apply.setOnClickListener(null);
        if(canApply)
        holder.apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the displayed text and matches only "0.0" or "0.00" exactly. "0" or an empty
                // text go on to the listener.
                if(holder.leave_balance.getText().toString().equals("0.0") || holder.leave_balance.getText().toString().equals("0.00")) {
                    Toast.makeText(context, R.string.your_leave_balence_is_empty, Toast.LENGTH_LONG).show();
                } else {
                    // Passes the position from this bind.
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from typeList alone.
        return typeList.size();
    }
}
