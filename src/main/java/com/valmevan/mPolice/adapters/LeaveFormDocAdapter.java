/*
 * Lists files attached to a leave form, each row with its file name and two actions. The actions
 * call the OnItemClickListener with the row position and the tag "delete" or "open". setData swaps
 * the list without notifying, so the caller must refresh the adapter afterwards.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.AttachedFileModule;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class LeaveFormDocAdapter extends RecyclerView.Adapter<LeaveFormDocAdapter.LRViewHolder> {

    /**
     * Replaced whole by setData; the adapter never changes its contents.
     */
    private ArrayList<AttachedFileModule> attachfileList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener {
        void onItemClick(View view, int position, String strAction);
    }

    public class LRViewHolder extends RecyclerView.ViewHolder {
        public TextViewVerdana dr_delete,docname_lv,dr_open;

        public LRViewHolder(View view) {
            super(view);

            docname_lv = view.findViewById(R.id.docname_lv);
            dr_delete = view.findViewById(R.id.dr_delete);
            dr_open = view.findViewById(R.id.dr_open);
        }
    }


    public LeaveFormDocAdapter(Context context, ArrayList<AttachedFileModule> attachfileList, OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.attachfileList = attachfileList;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Leaves the list, context and listener null, so setData must be called before the adapter is
     * bound or counted, and taps have no listener to reach.
     */
    public LeaveFormDocAdapter() {
    }


    @Override
    public LRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_doc_list, parent, false);
        return new LRViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LRViewHolder holder, final int position){
        if (attachfileList.get(position) != null) {
            // Prefixing "" prints a null file name as "null".
            holder.docname_lv.setText(""+attachfileList.get(position).getFileName());
        }
        // Both actions pass the position captured in this bind; the caller decides what delete and
        // open do.
        holder.dr_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position, "delete");
            }
        });
        holder.dr_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position, "open");
            }
        });
    }

    @Override
    public int getItemCount() {
        return attachfileList.size();
    }


    public void setData(ArrayList<AttachedFileModule> filelist){
        this.attachfileList = filelist;
    }
}
