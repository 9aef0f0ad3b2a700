/*
 * Shows PatroEmpPojo employees in empdetail_row items with name, designation and sevarth number.
 * Taps on each row's view control are forwarded to the OnItemClickListener supplied at
 * construction. The adapter stores the list reference and reads it on every count and bind.
 */
package com.valmevan.mPolice.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.patrol_fragments.patrol_module.PatroEmpPojo;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class EmpDetailAdapter extends RecyclerView.Adapter<EmpDetailAdapter.LRViewHolder> {
    OnItemClickListener mOnItemClickListener;
    private ArrayList<PatroEmpPojo> empList;
    public EmpDetailAdapter(ArrayList<PatroEmpPojo> empList,EmpDetailAdapter.OnItemClickListener mOnItemClickListener) {
        this.empList = empList;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public EmpDetailAdapter.LRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.empdetail_row, parent, false);
        return new EmpDetailAdapter.LRViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final EmpDetailAdapter.LRViewHolder holder, final int position) {

        PatroEmpPojo patroEmpPojo = empList.get(position);

        // Name and designation are joined as fullname(designation). For fullname "A" and
        // designation "B" the row shows "A(B)". A null part appears as the text null through
        // string concatenation.
        holder.name.setText(patroEmpPojo.getFullname() +"("+patroEmpPojo.getDesignation_name()+")");
        holder.sevarth.setText(patroEmpPojo.getSevarth_number());

        holder.tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound, and the tag is the
                // constant "view", which tells the listener which control was tapped.
                mOnItemClickListener.onItemClick(v,position,"view");
            }
        });



    }

    @Override
    public int getItemCount() {
        return empList.size();
    }
    public class LRViewHolder extends RecyclerView.ViewHolder {

        TextViewVerdana name, sevarth, tv_view;

        public LRViewHolder(View v) {
            super(v);

            name = v.findViewById(R.id.dt_empname);
            sevarth = v.findViewById(R.id.dt_sevarth);
            tv_view = v.findViewById(R.id.tv_view);

        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String tag);
    }
}
