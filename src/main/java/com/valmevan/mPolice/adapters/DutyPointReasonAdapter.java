/*
 * Shows one editable row per duty point and writes each edit straight into the matching
 * DutyPointPOJO, so the list given to the constructor is the same list getData returns, already
 * holding the typed remarks. Each holder keeps a reference to the point it currently shows, and
 * its single text watcher updates only that point.
 */
package com.valmevan.mPolice.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.DutyPointPOJO;

import java.util.ArrayList;

/**
 * Lists the pending points of a duty, each with a box for the reason it was not visited. What is
 * typed is written into the point's remark; getData hands back the edited list.
 */
public class DutyPointReasonAdapter extends RecyclerView.Adapter<DutyPointReasonAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy; remarks typed by the user change its elements in
     * place.
     */
    private final ArrayList<DutyPointPOJO> pointList;

    public DutyPointReasonAdapter(ArrayList<DutyPointPOJO> pointList) {
        this.pointList = pointList;
    }

    public ArrayList<DutyPointPOJO> getData() {
        return pointList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_dialog_point_reason_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DutyPointPOJO point = pointList.get(position);
        // Detaching the point before setText matters: setText fires the watcher, and on a recycled
        // holder it would otherwise copy this point's remark into the point the holder showed
        // before.
        holder.point = null;
        holder.txtPointName.setText(point.getPointName());
        holder.edtRemark.setText(point.getRemark());
        holder.point = point;
    }

    @Override
    public int getItemCount() {
        return pointList == null ? 0 : pointList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPointName;
        EditText edtRemark;
        DutyPointPOJO point;

        public ViewHolder(View itemView) {
            super(itemView);
            txtPointName = itemView.findViewById(R.id.txt_point_name_reason);
            edtRemark = itemView.findViewById(R.id.edtRemark);
            // Added once per holder, not on every bind, so recycled rows never collect extra
            // watchers.
            edtRemark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (point != null) {
                        // Stored trimmed, so a remark of only spaces is saved as an empty string.
                        point.setRemark(s.toString().trim());
                    }
                }
            });
        }
    }
}
