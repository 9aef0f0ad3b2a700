/*
 * Shows the tracking history of one case as a RecyclerView list, one row per CaseTrackDetails
 * entry with its date, remark and the name of who acted. The CaseModel passed in supplies the
 * forwarded user's name, which is put in front of the remark of status-2 entries. Row taps go to
 * the onItemClicklListener with the position and the type "layout". setData replaces the list and
 * refreshes the view itself, and a null list shows zero rows.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.CaseModel;
import com.valmevan.mPolice.models.CaseTrackDetails;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class CaseTrackDetailsAdapter extends RecyclerView.Adapter<CaseTrackDetailsAdapter.ViewHolder> {
    ArrayList<CaseTrackDetails> list;
    Context context;
    onItemClicklListener onItemClicklListener;
    CaseModel caseModel;
    boolean isAssign;

    public CaseTrackDetailsAdapter(Context context, ArrayList<CaseTrackDetails> list, CaseTrackDetailsAdapter.onItemClicklListener onItemClicklListener, boolean isAssign, CaseModel model) {
        this.context = context;
        this.list = list;
        this.onItemClicklListener = onItemClicklListener;
        this.caseModel = model;
        this.isAssign = isAssign;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.assign_case_item, parent, false);
        return new ViewHolder(v);
    }

    public void setData(ArrayList<CaseTrackDetails> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        final CaseTrackDetails model = list.get(position);
        if (model != null) {
            String remark = model.remark;
            String remarkedPersonsName = model.actionBy;
            holder.tv_case_no.setText(model.remark_date);
            // In status-2 entries the forwarded user is added first. For example, forward user "A"
            // with remark "urgent" becomes "Assigned To A \n urgent", with the name on the first
            // line and the remark below.
            if (model.status == 2) {
                remark = "Assigned To " + caseModel.getForward_user() + " \n " + model.remark;
            }
            holder.tv_type.setText(remark);
            holder.tv_prio.setText(remarkedPersonsName);
            // Making the name text non-focusable and non-clickable keeps it from consuming the
            // tap, so parent_layout's listener receives taps anywhere on the row.
            holder.tv_prio.setFocusable(false);
            holder.tv_prio.setClickable(false);
            holder.parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed is the one captured when this row was bound.
                    onItemClicklListener.onItemClick(v, position, "layout");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextViewVerdana tv_case_no, tv_type;
        TextView tv_prio;
        LinearLayout parent_layout;

        public ViewHolder(View v) {
            super(v);
            tv_case_no = v.findViewById(R.id.tv_case_no);
            tv_type = v.findViewById(R.id.tv_type);
            tv_prio = v.findViewById(R.id.tv_priority);
            parent_layout = v.findViewById(R.id.parent_layout);
        }
    }

    public interface onItemClicklListener {
        void onItemClick(View view, int position, String viewType);
    }
}
