/*
 * Shows EmpPojo duty entries in a RecyclerView, one row per entry, with duty name, entry date,
 * from and to times, total hours and description. Rows are inflated from the parent's context.
 * Null entries count toward the item count but bind nothing, so a recycled row at that position
 * keeps its earlier text.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.patrol_fragments.patrol_module.EmpPojo;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class ViewPatrolBkAdapter extends RecyclerView.Adapter<ViewPatrolBkAdapter.LRViewHolder> {
    /**
     * Held by reference; getItemCount reads its size on each call.
     */
    private ArrayList<EmpPojo> empPojoArrayList;

    public ViewPatrolBkAdapter(Context context, ArrayList<EmpPojo> empPojoArrayList){
        this.empPojoArrayList=empPojoArrayList;
    }
    @Override
    public LRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.view_patrol_item,parent,false);
        return new LRViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LRViewHolder holder, int position) {
        if (empPojoArrayList.get(position)!=null){
            EmpPojo empPojo = empPojoArrayList.get(position);

            holder.tv_dutynm.setText(empPojo.getLong_name());
            // A null entry date skips the yyyymmdd to ddmmyyyy conversion and clears the date view.
            if (empPojo.getEntry_date()!=null)
                holder.tv_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(empPojo.getEntry_date()));
            else
                holder.tv_date.setText("");
            // Times, hours and description are shown as the record gives them, with no formatting.
            holder.tv_frmtime.setText(empPojo.getFrom_time());
            holder.tv_totime.setText(empPojo.getTo_time());
            holder.tv_hours.setText(empPojo.getTotal_hours());
            holder.tv_desc.setText(empPojo.getDescription());
        }
    }

    @Override
    public int getItemCount() {
        return empPojoArrayList.size();
    }

    /**
     * Each field maps to one id in view_patrol_item, and some names differ from their ids; for
     * example, tv_hours is found as tvtothrs.
     */
    public class LRViewHolder extends RecyclerView.ViewHolder{
        TextViewVerdana tv_dutynm,tv_frmtime,tv_totime,tv_hours,tv_date,tv_desc;
        public LRViewHolder(View view) {
            super(view);
            this.tv_dutynm=view.findViewById(R.id.tvdtType);
            this.tv_frmtime=view.findViewById(R.id.tvftime);
            this.tv_totime=view.findViewById(R.id.tctotime);
            this.tv_hours=view.findViewById(R.id.tvtothrs);
            this.tv_date=view.findViewById(R.id.tv_entry_dt);
            this.tv_desc = view.findViewById(R.id.tvdesc);
        }
    }
}
