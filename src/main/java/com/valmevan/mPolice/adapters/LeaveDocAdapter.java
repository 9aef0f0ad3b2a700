/*
 * Lists documents in one of two modes chosen by _showOr. Any value but 1 shows a list of file
 * paths, and 1 shows a list of Images by their getImage text. In path mode both the name and the
 * download icon report a "download" action, while in Images mode only the icon does. Each
 * constructor fills only one list, so the mode and the filled list must match for counting and
 * binding to work.
 */
package com.valmevan.mPolice.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.Images;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.io.File;
import java.util.List;

public class LeaveDocAdapter extends RecyclerView.Adapter<LeaveDocAdapter.LRViewHolder> {

    private List<String> fileList;
    /**
     * Images list, read only when _showOr is 1.
     */
    private List<Images> _orFileList;
    private int _showOr;
    private OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener {
        void onItemClick(View view, int position, String strAction);
    }

    public class LRViewHolder extends RecyclerView.ViewHolder {
        private TextViewVerdana  docname_lv;
        private ImageView dr_download;

        public LRViewHolder(View view) {
            super(view);

            docname_lv = view.findViewById(R.id.docname_lv);
            dr_download = view.findViewById(R.id.dr_download);
        }
    }


    public LeaveDocAdapter(List<String> fileList, OnItemClickListener mOnItemClickListener) {
        this.fileList = fileList;
        this.mOnItemClickListener = mOnItemClickListener;

        // Path mode; _orFileList stays null here.
        _showOr = 0;
    }

    public LeaveDocAdapter(List<Images> ORFileList, OnItemClickListener mOnItemClickListener, int showOr) {
        _orFileList = ORFileList;
        this.mOnItemClickListener = mOnItemClickListener;
        this._showOr = showOr;
    }

    /**
     * Replaces the Images list without notifying; the caller must call a notify method for the
     * rows to update.
     */
    public void setORData(List<Images> ORFileList){
        _orFileList = ORFileList;
    }



    @Override
    public LRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_document_list, parent, false);
        return new LRViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LRViewHolder holder, final int position){

        if(_showOr != 1) {

            if (fileList.get(position) != null) {
                // Shows only the last path segment: "docs/leave/form.pdf" gives "form.pdf". A path
                // ending in the separator shows the segment before it, because split drops
                // trailing empty strings.
                holder.docname_lv.setText(fileList.get(position).split(File.separator)[fileList.get(position).split(File.separator).length - 1]);
            }

            holder.docname_lv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position, "download");
                }
            });

            holder.dr_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position, "download");
                }
            });
        }else{
            if (_orFileList.get(position) != null) {
                // Shows the getImage text as given, with no path trimming.
                holder.docname_lv.setText(_orFileList.get(position).getImage());
            }
            holder.dr_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position, "download");
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Counts the list of the active mode; the other list may be null.
        if(_showOr != 1)
            return fileList.size();
        else
            return _orFileList.size();
    }
}
