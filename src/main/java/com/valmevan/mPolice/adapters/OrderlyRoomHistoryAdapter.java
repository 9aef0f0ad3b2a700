/*
 * Shows OrderlyRoomPOJO records as cards in a RecyclerView and routes taps back to the owner of
 * the list. The list is held by reference and read on every bind, so the caller must call the
 * adapter's notify methods after changing it. Each card's views are looked up once in
 * ORHistoryViewHolder and filled per position in onBindViewHolder. There both the card and the
 * track label are wired to the same listener with the action "TRACK".
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.orderly_room.OrderlyRoomPOJO;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;

public class OrderlyRoomHistoryAdapter extends RecyclerView.Adapter<OrderlyRoomHistoryAdapter.ORHistoryViewHolder>
{
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener
    {
        /**
         * position is the one captured when the row was bound, and this adapter only ever sends
         * the action "TRACK".
         */
        void onItemClick(View view, int position, String action);
    }

    Context context;
    List<OrderlyRoomPOJO> list;

    public OrderlyRoomHistoryAdapter(Context context,
                                     List<OrderlyRoomPOJO> list,
                                     OnItemClickListener clickListener)
    {
        this.context = context;
        this.list = list;
        mOnItemClickListener = clickListener;
    }

    @Override
    public ORHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_history, parent, false);
        return new ORHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ORHistoryViewHolder holder, final int position)
    {
        final OrderlyRoomPOJO pojo = list.get(position);

        // A null entry skips all text updates, so a recycled card keeps the text of its previous
        // record; the click handlers below are attached either way.
        if (list.get(position) != null)
        {
            holder._tvTicketNumber.setText(pojo.getTransaction_id());
            holder._tv_title.setText("Application Date");
            holder._tvTitle.setText(pojo.getApplication_date());

            holder._tv_subject.setText("OR Title");
            holder._tvSubject.setText(pojo.getOr_type());

            // Only "1" shows Forward; "0", "2", "3" and any other code all show Pending. The
            // status must not be null, since equals is called on it.
            if (pojo.getCurrent_status().equals("1"))
            {
                holder.status.setText("Forward");
            } else if (pojo.getCurrent_status().equals("2"))
            {
                holder.status.setText("Pending");
            } else if (pojo.getCurrent_status().equals("3"))
            {
                holder.status.setText("Pending");
            } else if (pojo.getCurrent_status().equals("0"))
            {
                holder.status.setText("Pending");
            } else
            {
                holder.status.setText("Pending");
            }
        }


        // The bind-time position is captured, so after inserts or removals without a rebind a tap
        // reports the older position.
        holder._cdViewORHistory.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mOnItemClickListener.onItemClick(view, position, "TRACK");
            }
        });

        holder._tvTrack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mOnItemClickListener.onItemClick(view, position, "TRACK");
            }
        });
    }

    @Override
    public int getItemCount()
    {
        //return the number of the items in the list
        return list.size();
    }


    // The ViewHolder class holds the view
    class ORHistoryViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * _tv_title and _tv_subject get fixed captions, _tvTitle and _tvSubject get the matching
         * record values, and _tvTrack only gets a click listener.
         */
        TextViewVerdana _tvTicketNumber, _tvTitle, _tvSubject, _tv_title,
                _tv_subject, _tvTrack;
        CardView _cdViewORHistory;
        TextView status;

        ORHistoryViewHolder(View itemView)
        {
            super(itemView);
            _tvTicketNumber = itemView.findViewById(R.id.tv_ticket_no);
            _tvTitle = itemView.findViewById(R.id.tv_title);
            _tvSubject = itemView.findViewById(R.id.tv_subject);

            _tv_title = itemView.findViewById(R.id.tv_title_n);
            _tv_subject = itemView.findViewById(R.id.tv_subject_t);

            _tvTrack = itemView.findViewById(R.id.tvv_track);
            _cdViewORHistory = itemView.findViewById(R.id.parent_card);
            status = itemView.findViewById(R.id.item_status);
        }
    }
}
