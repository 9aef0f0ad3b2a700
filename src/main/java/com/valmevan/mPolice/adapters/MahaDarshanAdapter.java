/*
 * Lists RelativeInfo entries from a welfare form in the maha_darshan_item layout, showing name,
 * age, birth date and relation. Each row's delete control calls the constructor's listener with
 * the row position and the action "delete". The adapter does not change the list itself; the
 * listener's owner must do that.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.welfare.welfare_module.RelativeInfo;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class MahaDarshanAdapter extends RecyclerView.Adapter<MahaDarshanAdapter.ViewHolder> {

    private Context context;
    private ArrayList<RelativeInfo> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String action);
    }

    public MahaDarshanAdapter(Context context, ArrayList<RelativeInfo> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the adapter's own Context instead of the parent's, attaching the view
        // later as RecyclerView requires.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.maha_darshan_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        RelativeInfo info = list.get(position);
        viewHolder.tv_name.setText(info.getName());
        viewHolder.tv_age.setText(info.getAge());
        // Both a null and an empty birth date show NA instead of calling the date converter.
        if (info.getBirthdate() != null && !info.getBirthdate().isEmpty()) {
            viewHolder.tv_bdate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(info.getBirthdate()));
        } else {
            viewHolder.tv_bdate.setText(context.getString(R.string.NA));
        }
        viewHolder.tv_rel.setText(info.getRelation());
        // The position is fixed at bind time. After an item is removed, rows below it report their
        // old index until they are bound again.
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position, "delete");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before its data exists.
        return list != null ? list.size() : 0;
    }

    /**
     * Holds the five text views of one row so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextViewVerdana tv_name, tv_age, tv_bdate, tv_rel, tv_delete;

        public ViewHolder(@NonNull View parent) {
            super(parent);
            tv_name = parent.findViewById(R.id.tv_name);
            tv_age = parent.findViewById(R.id.tv_age);
            tv_bdate = parent.findViewById(R.id.tv_bdate);
            tv_rel = parent.findViewById(R.id.tv_rel);
            tv_delete = parent.findViewById(R.id.tv_delete);
        }
    }
}
