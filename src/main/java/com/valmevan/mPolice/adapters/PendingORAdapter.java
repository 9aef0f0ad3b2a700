/*
 * Lists orderly room records in a RecyclerView using the email_row layout. Each card is filled
 * with the application date, title, transaction id, full name, and unit and sub-unit from an
 * OrderlyRoomPOJO. Every title bar gets the same orange background, and the two time views in each
 * row are hidden once when the holder is created. A tap on a card passes the bound position to the
 * OnViewItemClickListener given at construction. The context argument is accepted but not stored.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.orderly_room.OrderlyRoomPOJO;
import com.valmevan.mPolice.util.OnViewItemClickListener;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;
import java.util.StringTokenizer;

public class PendingORAdapter extends RecyclerView.Adapter<PendingORAdapter.ViewHolder> {

    /**
     * Held by reference and read on every bind and item count, so the caller's later changes show
     * after the adapter is notified.
     */
    private List<OrderlyRoomPOJO> _lstORModel;
    /**
     * Called on each card tap, so it must be non-null by the time a user taps.
     */
    OnViewItemClickListener _onItemClickListener;

    public PendingORAdapter(Context context, List<OrderlyRoomPOJO> _lstORModel,OnViewItemClickListener _onItemClickListener) {
        this._lstORModel = _lstORModel;
        this._onItemClickListener = _onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.email_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        OrderlyRoomPOJO senderData = _lstORModel.get(position);

        // The application date may be null or empty, in which case no token is read.
        // The token is discarded, and the full string is
        // shown unchanged below.
        String datetime = senderData.getApplication_date();
        StringTokenizer st = new StringTokenizer(datetime == null ? "" : datetime);
        if (st.hasMoreTokens()) st.nextToken();

        // The colour is the same for every row and does not depend on the record.
        holder.llTitle.setBackgroundResource(R.color.orange);

        // The raw application date string is shown, time part included when present.
        holder.mailDate.setText(senderData.getApplication_date());

        holder.mailTitle.setText("Title : " + senderData.getEnglish_title());
        holder.mailTitle.setTextColor(Color.BLACK);

        holder.tv_trans_id.setText("Transaction Id : " +senderData.getTransaction_id());
        holder.tv_trans_id.setTextColor(Color.BLACK);

        // A null middle name is left out; string concatenation would turn it into the text "null".
        holder.mailMsg.setText("Name : " +senderData.getEmp_firstname()+" "+(senderData.getEmp_middlename() == null ? "" : senderData.getEmp_middlename()+" ")+senderData.getEmp_lastname());
        holder.mailMsg.setTextColor(Color.BLACK);

        // Unit and sub-unit sit on two lines, and the second line begins with a space after the
        // newline.
        holder.tv_message_by.setText("Unit : "+senderData.getUnit() +"\n Sub-Unit: "+senderData.getSub_unit());
        holder.tv_message_by.setTextColor(Color.BLACK);

        // Replaced on every bind, so a recycled card reports the position of the item it now
        // shows.
        holder._cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _onItemClickListener.onItemClick(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return _lstORModel.size();
    }

    /**
     * Finds the email_row views once per created row; mail_time and txt_mail are hidden here, so
     * binding never has to touch them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextViewVerdana mailDate, mailTitle, mailMsg, tv_trans_id, tv_message_by, mail_time, txt_mail;
        private LinearLayout llTitle;
        CardView _cardView;

        public ViewHolder(View itemView) {
            super(itemView);

            mailDate = itemView.findViewById(R.id.mail_date);
            mailTitle = itemView.findViewById(R.id.mail_title);
            mailMsg = itemView.findViewById(R.id.mail_msg);
            tv_trans_id = itemView.findViewById(R.id.tv_trans_id);
            tv_message_by = itemView.findViewById(R.id.tv_message_by);
            mail_time = itemView.findViewById(R.id.mail_time);
            txt_mail = itemView.findViewById(R.id.txt_mail_time);
            llTitle = itemView.findViewById(R.id.llTitle);
            _cardView = itemView.findViewById(R.id.parent_card);
            mail_time.setVisibility(View.GONE);
            txt_mail.setVisibility(View.GONE);
        }
    }


}
