/*
 * Binds a list of ETapalHistory rows into cards inflated from the leave_history layout. Because
 * that layout's labels do not match these rows, onBindViewHolder writes both the values and their
 * label texts on every bind. Clicks on a card or its track view go to the OnItemClickListener
 * passed to the constructor, together with the row position and a type string.
 */
package com.valmevan.mPolice.fragment.etapal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;

public class ETapalHistoryAdapter extends RecyclerView.Adapter<ETapalHistoryAdapter.TapalViewHolder> {
    Context context;
    /**
     * Held by reference and read directly by getItemCount and onBindViewHolder, so it must be
     * non-null.
     */
    List<ETapalHistory> reportList;
    private OnItemClickListener mOnItemClickListener;
    public ETapalHistoryAdapter(Context context, List<ETapalHistory> reportList,OnItemClickListener mOnItemClickListener) {
        this. context = context;
        this.reportList = reportList;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Swaps the list without calling any notify method; the caller must call notifyDataSetChanged
     * or similar for the new rows to show.
     */
    public void setData(List<ETapalHistory> reportList) {
        this.reportList = reportList;
    }

    @Override
    public TapalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_history, parent, false);
        return new TapalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TapalViewHolder holder, final int position) {
        // Value to view pairing: the transaction id goes to tv_leaveType, the date to tvapplno,
        // the document type to tv_from_date, the title to tv_duration, the subject to
        // tv_applied_dt and the applicant name to tv_to_dt.
        ETapalHistory report = reportList.get(position);
        holder.tvTransactionId.setText(report.getTransaction_id());
        holder.tvapplno.setText(report.getApplication_date());
        holder.from_date.setText(report.getLetter_type());
        holder.duration.setText(report.getTitle());
        holder.tv_applied_on.setText(report.getSubject());
         holder.tv_to_dt.setText(report.getApplicant_name());


        // The labels are set in code on each bind and override whatever text the layout holds for
        // these ids.
        holder.lblType.setText("Trnsaction Id:");
        holder.lblapplno.setText("Application Date:");
        holder.lbl_applied_dt.setText("Subject: ");
        holder.lblfrom_date.setText("Document Type: ");
        holder.lblbduration.setText("Title: ");
        holder.lbl_applied_on.setText("Applicant Name: ");


        // Each listener captures the position it was bound with. A card click reports "CARD" and a
        // track click reports "TRACK"; mOnItemClickListener must be non-null.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(view,position,"CARD");
            }
        });
        holder.bt_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(view,position,"TRACK");
            }
        });
    }



    @Override
    public int getItemCount() {
        return reportList.size();
    }

    /**
     * Looks up each view once per inflated row, so onBindViewHolder does not search the view tree
     * on every bind.
     */
    class TapalViewHolder extends RecyclerView.ViewHolder {
        TextViewVerdana tvTransactionId, tvapplno, from_date,  tv_to_dt, duration, tv_applied_on, tv_applied_time, bt_track;
        TextViewVerdana lblType, lblapplno, lblfrom_date, lbl_applied_on, lbl_applied_dt, lblbduration;
        CardView card_view;

        TapalViewHolder(View view) {
            super(view);
            tvTransactionId = view.findViewById(R.id.tv_leaveType);
            from_date =  view.findViewById(R.id.tv_from_date);
            tv_to_dt =  view.findViewById(R.id.tv_to_dt);
            duration =  view.findViewById(R.id.tv_duration);

            card_view = view.findViewById(R.id.parent_card);
            tv_applied_on =  view.findViewById(R.id.tv_applied_dt);
            tv_applied_time =  view.findViewById(R.id.tv_applied_time);
            tvapplno = view.findViewById(R.id.tvapplno);

            bt_track = view.findViewById(R.id.bt_track);

            lblType = view.findViewById(R.id.lType);
            lblapplno =  view.findViewById(R.id.lappNo);
            lblbduration =  view.findViewById(R.id.ltotal);
            lblfrom_date =  view.findViewById(R.id.lfromDate);
            lbl_applied_on =  view.findViewById(R.id.ltodate);
            lbl_applied_dt =  view.findViewById(R.id.ldt);

        }
    }

    /**
     * When called from this adapter, type is "CARD" or "TRACK" and position is the position the
     * row was bound with.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String type);
    }

}
