/*
 * Feeds EventDetailsPOJO items to a RecyclerView. Each row is inflated from recycle_list_item and
 * shows the title, description, location, start and end date, and start and end time. The adapter
 * keeps the list reference it is given, and setData swaps in another list and refreshes all rows.
 */
package com.valmevan.mPolice.fragment.eventcalc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {
    Context context;
    List<EventDetailsPOJO> list;

    public EventAdapter(Context context, List<EventDetailsPOJO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_list_item, parent, false);
        return new EventViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        EventDetailsPOJO event = list.get(position);
        // When an entry is null, none of the text is set, so the recycled row keeps the text from
        // whatever it showed before.
        if (list.get(position) != null) {
            holder._tvDescription.setText(event.getDescription());
            // Both dates go into one view, on two lines, after the "Start Date:" and "End Date:"
            // labels. The time view below uses the same layout.
            holder._tvEventDate.setText("Start Date: " + event.getStart() + "\nEnd Date: " + event.getEnd_date());

            holder._tvTime.setText("Start Time: " + event.getStart_time() + "\nEnd Time: " + event.getEnd_time());

            holder._tvLocation.setText(event.getLocation());
            holder._tvTitle.setText(event.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the five text views once per inflated row, so binding does not search the view tree
     * again.
     */
    class EventViewHolder extends RecyclerView.ViewHolder {
        TextViewVerdana _tvDescription, _tvEventDate, _tvTime, _tvLocation, _tvTitle;

        EventViewHolder(View view) {
            super(view);
            _tvEventDate = view.findViewById(R.id.tv_eventDt);
            _tvTitle = view.findViewById(R.id.tv_event_title);
            _tvDescription = view.findViewById(R.id.tv_eventdesc);
            _tvLocation = view.findViewById(R.id.tv_event_loc);
            _tvTime = view.findViewById(R.id.tv_event_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i, String str);
    }

    /**
     * The given list replaces the current one by reference. Later changes to that list show up at
     * the next refresh.
     */
    public void setData(ArrayList<EventDetailsPOJO> arrayList) {
        this.list = arrayList;
        notifyDataSetChanged();
    }

}
