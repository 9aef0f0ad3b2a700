/*
 * Binds a list of OrderlyRoomPOJO to raw_history cards. Each card shows the transaction id, the
 * application date and the OR type under fixed captions. Taps on the whole card and on the track
 * label both go to one OnItemClickListener, tagged "CARD" or "TRACK" with the row position, so the
 * caller decides what each tap does.
 */
package com.valmevan.mPolice.fragment.orderly_room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;

public class OrderlyRoomHistoryAdapter extends RecyclerView.Adapter<OrderlyRoomHistoryAdapter.ORHistoryViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    Context context;
    /**
     * Held by reference. getItemCount reads its current size, so the caller must call a notify
     * method after changing it.
     */
    List<OrderlyRoomPOJO> list;

    public OrderlyRoomHistoryAdapter(Context context, List<OrderlyRoomPOJO> list, OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.list = list;
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @Override
    public ORHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.raw_history, viewGroup, false);
        return new ORHistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ORHistoryViewHolder ORHistoryViewHolder, final int position) {

        // A null entry skips the text binding below. A recycled holder then keeps the previous
        // row's text, but its click listeners are still set.
        final OrderlyRoomPOJO _objOR = list.get(position);

        if (list.get(position) != null) {
            ORHistoryViewHolder._tvTicketNumber.setText(_objOR.getTransaction_id());
            // The captions are set on each bind because the layout's caption views are shared with
            // other screens that use raw_history.
            ORHistoryViewHolder._tv_title.setText("Application Date");
            ORHistoryViewHolder._tvTitle.setText(_objOR.getApplication_date());
            ORHistoryViewHolder._tv_subject.setText("OR Title");
            ORHistoryViewHolder._tvSubject.setText(_objOR.getOr_type());
        }

        ORHistoryViewHolder._cdViewORHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, not a position looked up
                // at tap time.
                mOnItemClickListener.onItemClick(v, position, "CARD");
            }
        });

        ORHistoryViewHolder._tvTrack.setOnClickListener(new View.OnClickListener() {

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

    class ORHistoryViewHolder extends RecyclerView.ViewHolder {

        TextViewVerdana _tvTicketNumber;
        TextViewVerdana _tvTitle;
        TextViewVerdana _tvSubject;
        TextViewVerdana _tvTrack;
        TextViewVerdana _tv_title;
        TextViewVerdana _tv_subject;

        CardView _cdViewORHistory;

        /**
         * Looks up each view once per holder, so binding only sets text and listeners.
         */
        ORHistoryViewHolder(View v) {
            super(v);

            _tvTicketNumber = v.findViewById(R.id.tv_ticket_no);
            _tvTitle = v.findViewById(R.id.tv_title);
            _tvSubject = v.findViewById(R.id.tv_subject);
            _tv_title = v.findViewById(R.id.tv_title_n);
            _tv_subject = v.findViewById(R.id.tv_subject_t);

            _tvTrack = v.findViewById(R.id.tvv_track);
            _cdViewORHistory = v.findViewById(R.id.parent_card);
        }
    }

    /**
     * action is "CARD" for the card and "TRACK" for the track label.
     */
    public interface OnItemClickListener {
        /**
         * The caller switches on the action string to choose between opening the card and tracking
         * the application.
         */
        void onItemClick(View view, int position, String action);
    }


}
