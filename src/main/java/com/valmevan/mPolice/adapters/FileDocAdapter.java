/*
 * Shows attached files by name in a RecyclerView, with delete and open controls on each row. Each
 * tap passes the row position and the action string "delete" or "open" to the listener supplied at
 * construction, which does the actual work. Nothing here checks the file on disk first. setData
 * replaces the list without redrawing.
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

public class FileDocAdapter extends RecyclerView.Adapter<FileDocAdapter.ItemViewHolder> {

    private Context context;
    private ArrayList<AttachedFileModule> attachfileList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String server_docName);
    }

    public FileDocAdapter(Context context, ArrayList<AttachedFileModule> attachfileList, OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.attachfileList = attachfileList;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_doc_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        if (attachfileList.get(position) != null) {
            // Concatenating with "" shows a null file name as "null" instead of throwing.
            holder.docname_lv.setText("" + attachfileList.get(position).getFileName());
        }

        holder.dr_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, and the listener receives it
                // unchanged along with the action string.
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

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextViewVerdana docname_lv, dr_delete, dr_open;

        public ItemViewHolder(View view) {
            super(view);
            docname_lv = view.findViewById(R.id.docname_lv);
            dr_delete = view.findViewById(R.id.dr_delete);
            dr_open = view.findViewById(R.id.dr_open);
        }
    }

    /**
     * Replaces the reference only, so the caller has to notify the adapter for rows to redraw.
     */
    public void setData(ArrayList<AttachedFileModule> attachfileList) {
        this.attachfileList = attachfileList;

    }
}
