package com.valmevan.mPolice.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.NotificationHistory;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.RecyclerTouchListener;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.List;
import java.util.StringTokenizer;

/**
 * Shows notification messages. Filter type 1 shows all rows and 0 shows unread rows, and the
 * choice changes which rows are drawn or collapsed.
 */
public class EmailDataAdapter extends RecyclerView.Adapter<EmailDataAdapter.ViewHolder> {
    private final int ALL_MESSAGE = 1;
    private final int UNREAD_MESSAGES = 0;
    private List<NotificationHistory> fetchedEmailList;
    private int _messageFilterType;
    private RecyclerTouchListener.ClickListener  listener;

    public EmailDataAdapter(List<NotificationHistory> fetchedEmailList, int messageFilterType, RecyclerTouchListener.ClickListener  listener) {
        this.fetchedEmailList = fetchedEmailList;
        _messageFilterType = messageFilterType;
        this.listener = listener;
    }

    /**
     * Replaces both the list and the filter, then redraws every row.
     */
    public void setData(List<NotificationHistory> fetchedEmailList, int messageFilterType) {
        this.fetchedEmailList = fetchedEmailList;
        _messageFilterType = messageFilterType;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.email_row_event, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int color;
        NotificationHistory notificationHistory = fetchedEmailList.get(position);
        int flag = notificationHistory.getMsg_flag();
        // tt is split on whitespace and only the second token is kept, so "<date> 14:05:00" shows
        // "14:05:00". Fewer than two tokens throws NoSuchElementException, and a null tt throws
        // NullPointerException.
        String time = notificationHistory.getTt();
        StringTokenizer tokens = new StringTokenizer(time);
        // skip the date part, keep only the time
        tokens.nextToken();
        String timePart = tokens.nextToken();

        // Only "1" marks a message important, in any case. A null flag throws.
        if(notificationHistory.getMsgimportantflag().equalsIgnoreCase("1")){
            holder.tv_important.setVisibility(View.VISIBLE);
        } else {
            holder.tv_important.setVisibility(View.GONE);
        }

        // Flags 0 and 2 get an orange title bar and black text; any other flag gets the light row
        // colour and grey text.
        if (flag == 0 || flag == 2) {
            holder.llTitle.setBackgroundResource(R.color.orange);
            color = Color.BLACK;
        } else {
            holder.llTitle.setBackgroundResource(R.color.light_row);
            color = Color.GRAY;
        }
        // With any filter other than UNREAD_MESSAGES, every row is drawn. Under the unread filter,
        // only rows with flag 1 are collapsed.
        if (_messageFilterType != UNREAD_MESSAGES) {
            holder.mailTitle.setText("Title : " + notificationHistory.getTitle());
            holder.mailTitle.setTextColor(color);
            holder.mailMsg.setText("Message : " + notificationHistory.getMessage());
            holder.mailMsg.setTextColor(color);
            holder.mailDate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(notificationHistory.getCreatedAt()));
            holder.tv_message_by.setText("Message By : " + notificationHistory.getMessage_by());
            holder.tv_message_by.setTextColor(color);
            holder.mail_time.setText(timePart);
            if(!AppUtils.isEmpty(notificationHistory.getFile_name())){
                holder.tv_file_name.setVisibility(View.VISIBLE);
                holder.tv_file_name.setText("Attachments : " + notificationHistory.getFile_name());
            } else {
                holder.tv_file_name.setVisibility(View.GONE);
            }

        } else if (flag != 1) {

            holder.mailTitle.setText("Title : " + notificationHistory.getTitle());
            holder.mailTitle.setTextColor(color);
            holder.mailMsg.setText("Message : " + notificationHistory.getMessage());
            holder.mailMsg.setTextColor(color);
            holder.mailDate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(notificationHistory.getCreatedAt()));
            holder.tv_message_by.setText("Message By : " + notificationHistory.getMessage_by());
            holder.tv_message_by.setTextColor(color);
            holder.mail_time.setText(timePart);
            if(!AppUtils.isEmpty(notificationHistory.getFile_name())){
                holder.tv_file_name.setVisibility(View.VISIBLE);
                holder.tv_file_name.setText("Attachments : " + notificationHistory.getFile_name());
            } else {
                holder.tv_file_name.setVisibility(View.GONE);
            }
        } else {
            // The row is collapsed by hiding the card and giving it the item view's layout params
            // object, set to zero width and height.
            holder.parentcard.setVisibility(View.GONE);
            ViewGroup.LayoutParams param = holder.itemView.getLayoutParams();
            param.height = 0;
            param.width = 0;
            holder.parentcard.setLayoutParams(param);
        }

        // The listener gets the position captured at bind time.
        holder.parentcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return fetchedEmailList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextViewVerdana mailDate, mailTitle, mailMsg, tv_file_name, tv_message_by, mail_time, tv_important;
        private LinearLayout llTitle;
        CardView parentcard;

        public ViewHolder(View v) {
            super(v);
            mailDate = v.findViewById(R.id.mail_date);
            mailTitle = v.findViewById(R.id.mail_title);
            mailMsg = v.findViewById(R.id.mail_msg);
            tv_file_name = v.findViewById(R.id.tv_file_name);
            tv_message_by = v.findViewById(R.id.tv_message_by);
            mail_time = v.findViewById(R.id.mail_time);
            llTitle = v.findViewById(R.id.llTitle);
            parentcard = v.findViewById(R.id.parent_card);
            tv_important = v.findViewById(R.id.tv_important);
        }
    }

}
