/*
 * Lists attached files as numbered rows, each with an open icon and a delete icon. The caller's
 * ArrayList is held by reference and read on every bind and tap, so the caller must notify the
 * adapter after changing it. Both icons report through the one listener given to the constructor,
 * passing the row position and the action "open" or "delete".
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.AttachedFileModule;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.io.File;
import java.util.ArrayList;

public class PFCViewDeleteAdapter extends RecyclerView.Adapter<PFCViewDeleteAdapter.LRViewHolder> {

    Context context;
    ArrayList<AttachedFileModule> attachfileList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * In this adapter the third argument carries the action string, "open" or "delete", not a
         * file location.
         */
        void onItemClick(View view, int position, String fileUrl);
    }

    public PFCViewDeleteAdapter(Context context,
                                ArrayList<AttachedFileModule> attachfileList,
                                OnItemClickListener clickListener) {
        this.context = context;
        this.attachfileList = attachfileList;
        mOnItemClickListener = clickListener;
    }

    @Override
    public LRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_pfc_view_delete_image, parent, false);
        return new LRViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LRViewHolder holder, final int position) {
        if (attachfileList.get(position) != null ) {
            // Numbering is one-based: position + 1 is added before "." is appended, so position 0
            // shows "1." and position 4 shows "5.".
            holder.tv_public_fileNo.setText(position + 1 + ".");
            holder.fileName.setText(""+ attachfileList.get(position).getFileName());
        }
        holder.iv_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is checked at tap time, so a file deleted from disk after the row was
                // shown makes the tap do nothing. Entries and their paths must not be null here,
                // since the File constructor rejects a null path.
                File file = new File(attachfileList.get(position).getFilePath());
                if (file.exists()) {
                    mOnItemClickListener.onItemClick(view, position, "open");
                }
            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete is reported only under the same existence check.
                File file = new File(attachfileList.get(position).getFilePath());
                if (file.exists()) {
                    mOnItemClickListener.onItemClick(view, position, "delete");
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        //return the number of the items in the list
        return attachfileList.size();
    }


    // The ViewHolder class holds the view
    public class LRViewHolder extends RecyclerView.ViewHolder {

        public TextViewVerdana
                tv_public_fileNo,fileName;
        public ImageView iv_read,iv_delete;

        public LRViewHolder(View itemView) {
            super(itemView);
            tv_public_fileNo = itemView.findViewById(R.id.tv_fileNo);
            fileName = itemView.findViewById(R.id.tv_fileName);

            iv_read = itemView.findViewById(R.id.pfc_iv_read);
            iv_delete = itemView.findViewById(R.id.pfc_iv_delete);

        }
    }
}
