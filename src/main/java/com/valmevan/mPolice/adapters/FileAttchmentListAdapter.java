/*
 * Lists attached files by name in a RecyclerView, each row with a delete and an open control. Taps
 * don't act on the file themselves. They hand the row position and an action string, "delete" or
 * "open", to the OnItemClickListener given at construction, and only when a file still exists at
 * that entry's path. The holder looks up the row's three text views once, so binding only fills
 * them. setData swaps the backing list without notifying the RecyclerView.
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

import java.io.File;
import java.util.ArrayList;

public class FileAttchmentListAdapter extends RecyclerView.Adapter<FileAttchmentListAdapter.LRViewHolder> {

    private Context context;
    private ArrayList<AttachedFileModule> attachfileList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String server_docName);
    }

    public FileAttchmentListAdapter(Context context, ArrayList<AttachedFileModule> attachfileList, OnItemClickListener mOnItemClickListener) {
        this.context = context;
        this.attachfileList = attachfileList;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Leaves the list and the listener null, so setData must supply a list before the adapter is
     * shown, because getItemCount reads its size.
     */
    public FileAttchmentListAdapter() {

    }

    @Override
    public LRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_doc_list, parent, false);
        return new LRViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LRViewHolder holder, final int position) {
        if (attachfileList.get(position) != null) {
            // Prepending "" makes a null file name show as the text "null" rather than failing.
            holder.docname_lv.setText("" + attachfileList.get(position).getFileName());
        }

        holder.dr_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at tap time, so a row whose file was removed from disk after
                // binding ignores taps without any message.
                File file = new File(attachfileList.get(position).getFilePath());
                if (file.exists()) {
                    mOnItemClickListener.onItemClick(v, position, "delete");
                }
            }
        });
        holder.dr_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(attachfileList.get(position).getFilePath());
                if (file.exists()) {
                    mOnItemClickListener.onItemClick(v, position, "open");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return attachfileList.size();
    }

    public class LRViewHolder extends RecyclerView.ViewHolder {

        public TextViewVerdana docname_lv, dr_delete, dr_open;

        public LRViewHolder(View view) {
            super(view);
            docname_lv = view.findViewById(R.id.docname_lv);
            dr_delete = view.findViewById(R.id.dr_delete);
            dr_open = view.findViewById(R.id.dr_open);
        }
    }

    public void setData(ArrayList<AttachedFileModule> attachfileList) {
        this.attachfileList = attachfileList;

    }
}
