/*
 * Renders appointments as cards from the appoint_item layout. Each field gets a label from a
 * string resource, and the NA text stands in wherever a value is null or empty. Each bind maps the
 * status code to a label and hides the reschedule view for codes that end the appointment. Taps go
 * to the onItemClicklistener given at construction, with the row position and an action string:
 * "button" for the reschedule view, "card" for the card. Navigation is left to the caller.
 */
package com.valmevan.mPolice.fragment.visitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class ScheduledAdapter extends RecyclerView.Adapter<ScheduledAdapter.ViewHolder> {
    Context context;
    /**
     * Kept by reference; the caller refills this list and indexes it with the positions this
     * adapter reports.
     */
    ArrayList<AppointmentPojo> list;
    /**
     * Called with no null check on every tap, so the constructor must receive a non-null listener.
     */
    onItemClicklistener onItemClickListener;

    public interface onItemClicklistener {
        /**
         * action is "button" when the reschedule view was tapped and "card" when the card body was
         * tapped.
         */
        void onItemClick(View view, int position, String action);

    }

    public ScheduledAdapter(Context context, ArrayList<AppointmentPojo> list, onItemClicklistener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.appoint_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
        AppointmentPojo appointmentPojo = list.get(position);
        holder.tv_name.setText(context.getString(R.string.name) + " : " + appointmentPojo.getVisitor_name());
        holder.tv_mobile.setText(context.getString(R.string.mobile_no) + " : " + appointmentPojo.getMobileno());
        // Each optional field follows the same pattern: null is tested before isEmpty, and either
        // case shows the label followed by the NA string. For example, a to_time of "" gives the
        // to_time_colon label, a space, then NA.
        if (appointmentPojo.getTo_time() == null || appointmentPojo.getTo_time().isEmpty()) {
            holder.tv_to.setText(context.getString(R.string.to_time_colon) + " " + context.getString(R.string.NA));
        } else {
            holder.tv_to.setText(context.getString(R.string.to_time_colon) + " " + appointmentPojo.getTo_time());
        }
        if (appointmentPojo.getFrom_time() == null || appointmentPojo.getFrom_time().isEmpty()) {
            holder.from_to.setText(context.getString(R.string.frm_time_colon) + " " + context.getString(R.string.NA));
        } else {
            holder.from_to.setText(context.getString(R.string.frm_time_colon) + " " + appointmentPojo.getFrom_time());
        }
        if (appointmentPojo.getFrom_date() == null || appointmentPojo.getFrom_date().isEmpty()) {
            holder.tv_date.setText(context.getString(R.string.date) + " : " + context.getString(R.string.NA));
        } else {
            // A present from_date is shown after passing through
            // AppUtils.convertDateyyyymmddToddmmyyyy; the time fields are shown as received.
            holder.tv_date.setText(context.getString(R.string.date) + " : " + AppUtils.convertDateyyyymmddToddmmyyyy(appointmentPojo.getFrom_date()));
        }
        if (appointmentPojo.getAppointment_id() == null || appointmentPojo.getAppointment_id().isEmpty()) {
            holder.tv_id.setText(context.getString(R.string.appointment_id) + " : " + context.getString(R.string.NA));

        } else {
            holder.tv_id.setText(context.getString(R.string.appointment_id) + " : " + appointmentPojo.getAppointment_id());
        }
        // Status codes are strings: "0" pending, "1" accepted, "2" rejected, "3" rescheduled, and
        // both "4" and "5" closed. The checks are separate ifs, but at most one can match a given
        // value. A non-empty value outside "0" to "5" sets no status text.
        if (appointmentPojo.getAppointment_status() == null || appointmentPojo.getAppointment_status().isEmpty()) {
            holder.tv_status.setText(context.getString(R.string.status) + " : " + context.getString(R.string.NA));

        } else {
            if (appointmentPojo.getAppointment_status().equalsIgnoreCase("0")) {
                holder.tv_status.setText(context.getString(R.string.status) + " : " + context.getString(R.string.status_pending));
            }
            if (appointmentPojo.getAppointment_status().equalsIgnoreCase("1")) {
                holder.tv_status.setText(context.getString(R.string.status) + " : " + context.getString(R.string.accepted));
            }
            if (appointmentPojo.getAppointment_status().equalsIgnoreCase("2")) {
                holder.tv_status.setText(context.getString(R.string.status) + " : " + context.getString(R.string.rejected));
            }
            if (appointmentPojo.getAppointment_status().equalsIgnoreCase("3")) {
                holder.tv_status.setText(context.getString(R.string.status) + " : " + context.getString(R.string.status_rescheduled));
            }
            if (appointmentPojo.getAppointment_status().equalsIgnoreCase("4")) {
                holder.tv_status.setText(context.getString(R.string.status) + " : " + context.getString(R.string.closed));
            }
            if (appointmentPojo.getAppointment_status().equalsIgnoreCase("5")) {
                holder.tv_status.setText(context.getString(R.string.status) + " : " + context.getString(R.string.closed));
            }
            // Rejected and closed appointments cannot be rescheduled
            if (appointmentPojo.getAppointment_status().equalsIgnoreCase("2") ||
                    appointmentPojo.getAppointment_status().equalsIgnoreCase("4") ||
                    appointmentPojo.getAppointment_status().equalsIgnoreCase("5")) {
                // INVISIBLE keeps the view's space in the layout, unlike GONE.
                holder.tv_reschedule.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_reschedule.setVisibility(View.VISIBLE);
            }
        }
        // Listeners are set on every bind because holders are recycled across rows. The position
        // captured is the one passed to this bind, and the caller uses it to index its own list.
        holder.tv_reschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view, position, "button");
            }
        });
        holder.parent_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view, position, "card");
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list passed to the constructor must not be null.
        return list.size();
    }

    /**
     * Finds the eight text views and the card once when the row is created, so binds only set
     * text, visibility and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextViewVerdana tv_name, tv_id, tv_mobile, tv_date, from_to, tv_to, tv_status, tv_reschedule;
        CardView parent_card;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_id = itemView.findViewById(R.id.tv_id);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            tv_date = itemView.findViewById(R.id.tv_date);
            from_to = itemView.findViewById(R.id.from_to);
            tv_to = itemView.findViewById(R.id.tv_to);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_reschedule = itemView.findViewById(R.id.tv_reschedule);
            parent_card = itemView.findViewById(R.id.parent_card);
        }
    }
}
