/*
 * Binds tracking history records into rows of the leave_item layout for a RecyclerView, with one
 * layout serving two record kinds. _moduleType is set once by the constructor and picks the
 * source: type 0 reads LeaveTrackPojo records from trackList, and type 1 reads
 * ORApplicationTrackModel records from _orList and relabels the shared date and days fields for
 * them. getItemCount and onBindViewHolder both branch on that value, so every row of one adapter
 * is bound the same way. showRemark is also fixed at construction and decides whether a non-empty
 * remark may be shown at all.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.etapal.ETapalPOJO;
import com.valmevan.mPolice.fragment.orderly_room.ORApplicationTrackModel;
import com.valmevan.mPolice.models.LeaveTrackPojo;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class MultiModuleTrackAdapter extends RecyclerView.Adapter<MultiModuleTrackAdapter.ViewHolder> {
    private Context context;
    private ArrayList<LeaveTrackPojo> trackList;
    private ArrayList<ORApplicationTrackModel> _orList;
    /**
     * When false, the remark row is hidden for every record, whatever the record holds.
     */
    private boolean showRemark;
    /**
     * Selects both the list and the binding branch; onBindViewHolder has binding code only for 0
     * and 1.
     */
    private int _moduleType;
    private ArrayList<ETapalPOJO> _lstETapal;


    /**
     * Sets type 0, so rows come from trackList.
     */
    public MultiModuleTrackAdapter(Context context, ArrayList<LeaveTrackPojo> trackList, boolean showRemark) {
        this.context = context;
        this.trackList = trackList;
        this._moduleType = 0;
        this.showRemark = showRemark;
    }

    public MultiModuleTrackAdapter(Context context, ArrayList<ORApplicationTrackModel> trackList, int moduleType, boolean showRemark) {
        this.context = context;
        this._orList = trackList;
        this._moduleType = moduleType;
        this.showRemark = showRemark;
    }

    /**
     * Sets neither list, so trackList stays null, and for any type other than 1 getItemCount
     * reports 0 rows.
     */
    public MultiModuleTrackAdapter(Context context,int moduleType, boolean showRemark) {
        this.context = context;
        this._moduleType = moduleType;
        this.showRemark = showRemark;
    }


    public void setTapalData(ArrayList<ETapalPOJO> tapalData) {
        this._lstETapal = tapalData;
    }

    @NonNull
    @Override
    public MultiModuleTrackAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent so the row gets its layout params, but with attachToRoot false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.leave_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MultiModuleTrackAdapter.ViewHolder viewHolder, int position) {
        // Any exception while binding is printed and swallowed. The fields bound after the names
        // are then reset so that no earlier record's data stays on screen.
        try {
            switch (_moduleType) {
                case 0: {
                    LeaveTrackPojo leaveTrackPojo = trackList.get(position);

                        viewHolder.tv_procby.setText(leaveTrackPojo.getProcess_by());
                        // For leave records the step label is always "received from", and tv_nm
                        // shows the sender.
                        viewHolder.tv_pr_step.setText(context.getString(R.string.received_from));
                        viewHolder.tv_nm.setText(leaveTrackPojo.getReceive_from());

                    // A missing from date shows the NA string instead of a converted date; below,
                    // the to date is also replaced by NA when it is empty.
                    if (leaveTrackPojo.getFrom_date() != null ) {
                        viewHolder.tv_frmdt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(leaveTrackPojo.getFrom_date()));
                    }
                    else {
                        viewHolder.tv_frmdt.setText(context.getString(R.string.NA));
                    }
                    if(leaveTrackPojo.getTo_date() != null && !leaveTrackPojo.getTo_date().equalsIgnoreCase("")){
                        viewHolder.tv_todate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(leaveTrackPojo.getTo_date()));

                    }
                    else {
                        viewHolder.tv_todate.setText(context.getString(R.string.NA));
                    }

                        viewHolder.tv_totdays.setText(leaveTrackPojo.getToatl_days());
                        viewHolder.tv_status.setText(leaveTrackPojo.getStatus());

                        // The remark row needs both showRemark and a non-empty remark. Each path
                        // sets visibility explicitly because a recycled holder may carry the
                        // previous record's state.
                        if(showRemark) {
                            if(!AppUtils.isEmpty(leaveTrackPojo.getRemark())) {
                                viewHolder.llRemark.setVisibility(View.VISIBLE);
                                viewHolder.tv_remark.setText(leaveTrackPojo.getRemark());
                            }
                            else {
                                viewHolder.llRemark.setVisibility(View.GONE);
                            }
                        }
                        else {
                            viewHolder.llRemark.setVisibility(View.GONE);
                        }

                        // The sub-unit row appears only when the record names a unit.
                        if(!AppUtils.isEmpty(leaveTrackPojo.getUnit_name())){
                            viewHolder.llSubUnit.setVisibility(View.VISIBLE);
                            viewHolder.txtSubUnitName.setText(leaveTrackPojo.getUnit_name());
                        }
                        else {
                            viewHolder.llSubUnit.setVisibility(View.GONE);
                        }

                    break;
                }
                case 1: {// OR List
                    // These three rows are hidden for OR records. Type 0 binding never shows them
                    // again, which holds because one adapter never mixes types.
                    viewHolder.llSubUnit.setVisibility(View.GONE);
                    viewHolder.llprocessstep.setVisibility(View.GONE);
                    viewHolder.llStatusRemark.setVisibility(View.GONE);
                    ORApplicationTrackModel orModel = _orList.get(position);
                    viewHolder.tv_procby.setText(orModel.getProcess_by());
                    // The shared labels are rewritten with fixed English text, so the from, to and
                    // total-days fields carry process date, unit name and designation.
                    viewHolder.txtFromDate.setText("Process Date");
                    // Only the part before the first space is kept, so a value of the form "<date>
                    // <time>" yields just the date. An empty process date makes nextToken throw
                    // and a null one makes the tokenizer throw; the catch then shows NA.
                    String frmDate = new StringTokenizer(orModel.getProcess_date(), " ").nextToken();
                    frmDate = AppUtils.convertDateyyyymmddToddmmyyyy(frmDate);
                    viewHolder.tv_frmdt.setText(frmDate);
                    viewHolder.txtTodate.setText("Unit Name");
                    viewHolder.tv_todate.setText(orModel.getUnit_name());
                    viewHolder.txtTotalDays.setText("Designation");
                    viewHolder.tv_totdays.setText(orModel.getRole_name());
                    if(showRemark) {
                        if(!AppUtils.isEmpty(orModel.getRemark())) {
                            viewHolder.llRemark.setVisibility(View.VISIBLE);
                            viewHolder.tv_remark.setText(orModel.getRemark());
                        }
                        else
                            viewHolder.llRemark.setVisibility(View.GONE);
                    }
                    else
                        viewHolder.llRemark.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            viewHolder.tv_frmdt.setText(context.getString(R.string.NA));
            viewHolder.tv_todate.setText(context.getString(R.string.NA));
            viewHolder.tv_totdays.setText(context.getString(R.string.NA));
            viewHolder.tv_status.setText(context.getString(R.string.NA));
            viewHolder.llRemark.setVisibility(View.GONE);
            viewHolder.llSubUnit.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {

        switch (_moduleType) {
            default:
                // Only type 1 counts _orList. Every other type counts trackList, or nothing when it is unset.
                return _moduleType != 1 ? (trackList != null ? trackList.size() : 0) : _orList.size();
        }
    }

    /**
     * Looks up every view once per holder, so binding only sets text and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextViewVerdana tv_pr_step, tv_procby, tv_nm, tv_frmdt, tv_todate,
                tv_totdays, tv_status, tv_remark, txtSubUnitName, txtRemark, txtFromDate, txtTodate, txtTotalDays;
        LinearLayout llStatusRemark, llOrRemark, llSubUnit, llRemark, llprocessstep;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_nm = itemView.findViewById(R.id.tv_nm);
            tv_procby = itemView.findViewById(R.id.tv_procby);
            tv_pr_step = itemView.findViewById(R.id.tv_pr_step);
            tv_frmdt = itemView.findViewById(R.id.tv_frmdt);
            tv_todate = itemView.findViewById(R.id.tv_todate);
            tv_totdays = itemView.findViewById(R.id.tv_totdays);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_remark = itemView.findViewById(R.id.tv_remark);
            txtRemark =itemView.findViewById(R.id.txtRemarkOR);
            txtFromDate = itemView.findViewById(R.id.txtFmDt);
            txtTodate = itemView.findViewById(R.id.txttoDate);
            txtTotalDays = itemView.findViewById(R.id.txtTD);

            llStatusRemark = itemView.findViewById(R.id.llStatusRemark);
            // llOrRemark takes R.id.llRemark, while llRemark below takes R.id.llremark; the ids
            // differ only in case, and binding shows or hides llRemark.
            llOrRemark = itemView.findViewById(R.id.llRemark);

            txtSubUnitName = itemView.findViewById(R.id.tv_unit);
            llSubUnit = itemView.findViewById(R.id.ll_sub_unit);
            llRemark = itemView.findViewById(R.id.llremark);
            llprocessstep= itemView.findViewById(R.id.llprocessstep);
        }


    }
}
