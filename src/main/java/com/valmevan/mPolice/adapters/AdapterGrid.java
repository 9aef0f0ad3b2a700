/*
 * Binds the dashboard tiles from a list of UserAccess items, each row_grid tile showing an icon,
 * the menu name and a count badge. countOf finds a tile's count by comparing its menu name,
 * ignoring case, with string resources and reading the matching counter field on ActivityMain, or
 * Common.msg_count for the messenger. A click reports the holder's current adapter position to the
 * CustomItemClickListener. For the messenger tile, the adapter hands its badge view to
 * ActivityMain.UnreadMsgCount, and takes it back when recycling moves that view to another tile.
 */
package com.valmevan.mPolice.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.models.UserAccess;
import com.valmevan.mPolice.util.Common;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

/**
 * The dashboard tiles: icon, label, and the pending count that count_record left on ActivityMain
 * for the tile's module (shown when above 0); the messenger's is Common.msg_count, the unread chats.
 */
public class AdapterGrid extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source of the counters and string resources, and the owner of the shared UnreadMsgCount
     * view.
     */
    private final ActivityMain activity;
    private ArrayList<UserAccess> items;
    private final CustomItemClickListener listener;

    public AdapterGrid(ActivityMain activity, ArrayList<UserAccess> items, CustomItemClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Replaces the whole list and redraws every tile, so the badges also pick up the current
     * counter values.
     */
    public void updateMenu(ArrayList<UserAccess> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid, parent, false);
        final GridHolder holder = new GridHolder(view);
        // The position is read at click time, not at bind time, so it stays right after items
        // move; it is -1 (NO_POSITION) if the item has left the adapter.
        view.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        GridHolder holder = (GridHolder) viewHolder;
        UserAccess item = items.get(position);
        holder.image.setImageResource(item.getImageId());
        holder.name.setText(item.getMenuName());
        // Example: a tile whose name matches R.string.leave_mgmt while UnreadLeaveCount is 3 gets
        // the notification art with "3"; at 0 its badge is GONE.
        int count = countOf(item.getMenuName());
        boolean chat = item.getMenuName().equalsIgnoreCase(activity.getString(R.string.messenger));
        // the messenger's badge is the view ActivityMain refreshes as chat pushes come, in its way:
        // always shown, with the badge art above 0, empty and transparent at 0
        holder.count.setVisibility(count > 0 || chat ? View.VISIBLE : View.GONE);
        holder.count.setBackgroundResource(count > 0 ? R.drawable.notification : android.R.color.transparent);
        holder.count.setText(count > 0 ? String.valueOf(count) : "");
        if (chat) {
            activity.UnreadMsgCount = holder.count;
        } else if (activity.UnreadMsgCount == holder.count) {
            activity.UnreadMsgCount = null;
        }
    }

    /**
     * The checks run in order and the first match wins. A name that matches none gives 0, so the
     * tile gets no badge.
     */
    private int countOf(String menuName) {
        if (menuName.equalsIgnoreCase(activity.getString(R.string.dutymaster))) return activity.UnreadDutyCount;
        if (menuName.equalsIgnoreCase(activity.getString(R.string.leave_mgmt))) return activity.UnreadLeaveCount;
        if (menuName.equalsIgnoreCase(activity.getString(R.string.or_request))) return activity.UnreadORCount;
        if (menuName.equalsIgnoreCase(activity.getString(R.string.transfer))) return activity.UnreadTransferCount;
        if (menuName.equalsIgnoreCase(activity.getString(R.string.quick_byte))) return activity.UnreadQuickByteCount;
        if (menuName.equalsIgnoreCase(activity.getString(R.string.assets_allotted))) return activity.UnreadAssetCount;
        if (menuName.equalsIgnoreCase(activity.getString(R.string.e_tapal))) return activity.newTapalCount;
        if (menuName.equalsIgnoreCase(activity.getString(R.string.reward))) return activity.unReadRewardCount;
        if (menuName.equalsIgnoreCase(activity.getString(R.string.training))) return activity.trainingCount;
        if (menuName.equalsIgnoreCase(activity.getString(R.string.inbox))) return activity.bcCount;
        if (menuName.equalsIgnoreCase(activity.getString(R.string.visitor_management))) return activity.vmsCount;
        if (menuName.equalsIgnoreCase(activity.getString(R.string.messenger))) return Common.msg_count;
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return items == null ? 0 : items.size();
    }

    static class GridHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextViewVerdana name;
        final TextViewVerdana count;

        GridHolder(View view) {
            super(view);
            image = view.findViewById(R.id.grid_image);
            name = view.findViewById(R.id.grid_text);
            count = view.findViewById(R.id.grid_count);
        }
    }
}
