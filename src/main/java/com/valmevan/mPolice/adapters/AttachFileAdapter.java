/*
 * Lists attached files in a RecyclerView, one row per AttachedFileModule, showing its name with
 * open and delete buttons. Button taps do no work here; they go to the OnItemClickListener given
 * at construction, tagged "open" or "delete" with the row position, and the caller acts on them.
 * Whether a tap is reported depends on the entry's path: a non-empty path must point to a file
 * that exists, while an empty path still lets "open" through. setData swaps the list without
 * refreshing, so the caller must notify the adapter afterward.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.AttachedFileModule;
import com.valmevan.mPolice.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class AttachFileAdapter extends RecyclerView.Adapter<AttachFileAdapter.LRViewHolder> {

    /**
     * Receives every open and delete request and is called without a null check, so it must be set
     * before any button is tapped.
     */
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private ArrayList<AttachedFileModule> attachfileList;

    public AttachFileAdapter(){}
    public AttachFileAdapter(Context context, ArrayList<AttachedFileModule> myDataset, OnItemClickListener onItemClickListener) {
        this.context = context;
        attachfileList = myDataset;
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public LRViewHolder onCreateViewHolder(ViewGroup parent,int type){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_doc_list, parent, false);
        return new LRViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LRViewHolder holder, int position){
        if (attachfileList.get(position) != null) {
            holder.docname_lv.setText("" + attachfileList.get(position).getFileName());
        }
        // Only entries with a non-empty path get a delete button, and a tap reports "delete" only
        // if that file still exists. Setting GONE also hides any listener left on a recycled row.
        if(!AppUtils.isEmpty(attachfileList.get(position).getFilePath())){
            holder.dr_delete.setVisibility(View.VISIBLE);
            holder.dr_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(attachfileList.get(position).getFilePath());

                    // Check if the file exists
                    if (file.exists()) {
                        mOnItemClickListener.onItemClick(v, position, "delete");
                    }

                }
            });
        }else{
            holder.dr_delete.setVisibility(View.GONE);
        }
        // For entries with an empty path, "open" is reported on every tap. For entries with a
        // path, it is reported only while the file exists, so a missing file makes the tap do
        // nothing.
        holder.dr_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!AppUtils.isEmpty(attachfileList.get(position).getFilePath())){
                    File file = new File(attachfileList.get(position).getFilePath());
                    // Check if the file exists
                    if (file.exists()) {
                        mOnItemClickListener.onItemClick(v, position, "open");
                    }
                }else {
                    mOnItemClickListener.onItemClick(v, position, "open");
                }
            }
        });

    }

    @Override
    public int getItemCount(){
        return attachfileList.size();
    }

    public class LRViewHolder extends RecyclerView.ViewHolder {
        public TextView docname_lv,dr_open,dr_delete;

        public LRViewHolder(View itemView){
            super(itemView);
            docname_lv=itemView.findViewById(R.id.docname_lv);
            dr_delete=itemView.findViewById(R.id.dr_delete);
            dr_open=itemView.findViewById(R.id.dr_open);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String type);
    }

    /**
     * Replaces only the list reference; the RecyclerView keeps showing the old rows until the
     * caller calls notifyDataSetChanged or a similar notify method.
     */
    public void setData(ArrayList<AttachedFileModule> myDataset) {
        attachfileList = myDataset;
    }
}
