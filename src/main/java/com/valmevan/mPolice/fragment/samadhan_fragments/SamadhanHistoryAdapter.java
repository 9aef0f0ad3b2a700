/*
 * Binds a list of history items to card rows showing ticket number, title, subject and status, and
 * reports taps back through a single OnItemClickListener. The callback gets the tapped view, the
 * row position and a tag. The tag is "CARD" for the whole card and "TRACK" for the track label, so
 * one handler can tell the two actions apart.
 */
package com.valmevan.mPolice.fragment.samadhan_fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;

public class SamadhanHistoryAdapter extends RecyclerView.Adapter<SamadhanHistoryAdapter.PfcHistoryViewHolder> {
    Context context;
    /**
     * Held by reference; changes to it show only after the owner calls a notify method.
     */
    List<FragmentSamadhanHistoryPojo> list;

    /**
     * Required: both click handlers call it without a null check.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String str);
    }

    public SamadhanHistoryAdapter(Context context, List<FragmentSamadhanHistoryPojo> list, OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.list = list;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public PfcHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_history, parent, false);
        return new PfcHistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PfcHistoryViewHolder holder, final int position) {
        // A null entry skips the text binding; the listeners below are set either way.
        if (list.get(position) != null) {
            // Prefixing "" turns whatever type the getter returns into a String for setText.
            holder.tv_ticket_no.setText("" + list.get(position).getTick_no());
            holder.tv_title.setText("" + list.get(position).getTitle_name());
            holder.tv_subject.setText("" + list.get(position).getSubject_name());
            holder.item_status.setText("" + list.get(position).getStatus_name());


        }
        holder.parent_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so it refers to the list as it was when this
                // row was bound.
                mOnItemClickListener.onItemClick(v, position, "CARD");
            }
        });
        holder.tvv_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position, "TRACK");
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the card's child views once per inflated row, so binding does no view searches.
     */
    class PfcHistoryViewHolder extends RecyclerView.ViewHolder {
        CardView parent_card;
        TextViewVerdana tv_ticket_no;
        TextViewVerdana tv_title;
        TextViewVerdana tv_subject;
        TextViewVerdana tvv_track;
        TextView item_status;

        PfcHistoryViewHolder(View itemView) {
            super(itemView);
            tv_ticket_no = itemView.findViewById(R.id.tv_ticket_no);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_subject = itemView.findViewById(R.id.tv_subject);
            tvv_track = itemView.findViewById(R.id.tvv_track);
            parent_card = itemView.findViewById(R.id.parent_card);
            item_status = itemView.findViewById(R.id.item_status);
        }
    }
}
