/*
 * Shows public files and folders in a RecyclerView, and passes taps to a caller-supplied
 * OnItemClickListener instead of acting on them itself. A row counts as a file when its file_id is
 * non-null, and as a folder otherwise. fileList holds every row, while filterList holds the
 * displayed rows; setData replaces both, and filter rebuilds filterList on a worker thread.
 * filterGeneration keeps only the newest query's result.
 */
package com.valmevan.mPolice.fragment.files;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.constants.SConst;
import com.valmevan.mPolice.models.FileListModel;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.io.File;
import java.util.ArrayList;

public class PublicFileListAdapter extends RecyclerView.Adapter<PublicFileListAdapter.LRViewHolder> {

    private Context context;
    private ArrayList<FileListModel> fileList;
    private ArrayList<FileListModel> filterList;
    /**
     * Receives the tapped row with the tag "open", "read" or "card".
     */
    private PublicFileListAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Each filter call increments this, and a finished worker applies its result only if its
     * number is still the latest.
     */
    private int filterGeneration;

    /**
     * filterList starts as a copy of every row, so nothing is filtered at first.
     */
    public PublicFileListAdapter(Context context, ArrayList<FileListModel> fileList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.fileList = fileList;
        this.mOnItemClickListener = onItemClickListener;
        filterList = new ArrayList<>(1);
        filterList.addAll(fileList);

    }

    /**
     * Replaces the source list and shows all its rows in a new filterList, so any current query
     * stops applying.
     */
    public void setData(ArrayList<FileListModel> fileList) {
        this.fileList = fileList;
        filterList = new ArrayList<>(1);
        filterList.addAll(fileList);
        notifyDataSetChanged();
    }

    @Override
    public LRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contactView = inflater.inflate(R.layout.raw_public, parent, false);
        return new LRViewHolder(contactView);
    }

    public class LRViewHolder extends RecyclerView.ViewHolder {

        TextViewVerdana fileName, tv_date, tv_desc, tv_fileNo, labelDesc, lbl_dt;
        ImageView bt_delete, bt_read, bt_folder;
        CardView parent_card;

        public LRViewHolder(View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.tv_fileName);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            bt_delete = itemView.findViewById(R.id.bt_delete);
            bt_read = itemView.findViewById(R.id.bt_read);
            bt_folder = itemView.findViewById(R.id.iv_file_type);
            tv_fileNo = itemView.findViewById(R.id.tv_fileNo);
            labelDesc = itemView.findViewById(R.id.labelDesc);
            lbl_dt = itemView.findViewById(R.id.lbl_dt);
            parent_card = itemView.findViewById(R.id.parent_card);
        }
    }

    @Override
    public void onBindViewHolder(LRViewHolder holder, final int position) {                // set data in single raw
        // Any exception while binding a row is swallowed, which leaves that row partly set.
        try {
            FileListModel model = filterList.get(position);
            if (model != null) {
                // A non-null file_id marks a file; a null file_id marks a folder, which shows its
                // folder name.
                holder.bt_folder.setImageResource(model.getFile_id() != null ? R.drawable.icons_file : R.drawable.folder);
                holder.tv_fileNo.setText((position + 1) + ".");
                holder.fileName.setText(model.getFile_id() != null ? model.getFile_name() : model.getFolder_Name());
                if (model.getFile_id() != null) {
                    holder.lbl_dt.setVisibility(View.VISIBLE);
                    holder.tv_date.setVisibility(View.VISIBLE);
                    holder.labelDesc.setVisibility(View.VISIBLE);
                    holder.bt_read.setVisibility(View.VISIBLE);
                    holder.tv_desc.setVisibility(View.VISIBLE);
                    holder.tv_date.setText(filterList.get(position).getUpload_date());
                    holder.tv_desc.setText(model.getDesc());
                } else {
                    // Folders hide the date, description and read views with GONE, so those views
                    // take no space.
                    holder.labelDesc.setVisibility(View.GONE);
                    holder.lbl_dt.setVisibility(View.GONE);
                    holder.bt_read.setVisibility(View.GONE);
                    holder.tv_date.setVisibility(View.GONE);
                    holder.tv_desc.setVisibility(View.GONE);
                }
            }
            holder.bt_read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A local copy under SConst.DownloadFilePath is reported as "open", and a
                    // missing one as "read".
                    boolean flag_avail = new File(SConst.DownloadFilePath, filterList.get(position).getFile_name()).exists();
                    if (flag_avail)
                        mOnItemClickListener.onItemClick(view, filterList.get(position), "open");
                    else
                        mOnItemClickListener.onItemClick(view, filterList.get(position), "read");

                }
            });
            holder.parent_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only rows with a non-null folder_id forward a "card" tap.
                    if (filterList.get(position).getFolder_id() != null)
                        mOnItemClickListener.onItemClick(view, filterList.get(position), "card");
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        // A null filterList counts as zero rows.
        return filterList != null ? filterList.size() : 0;
    }


    public void filter(final String query) {   // filters the list by description, file name, upload date or folder name
        // Matches are found on a worker thread; the list is replaced and refreshed on the UI
        // thread, so context must be an Activity. Matching is case-insensitive on the same four
        // fields, and null fields are skipped. Only the latest query's result is shown.
        final int generation = ++filterGeneration;
        // The worker scans a snapshot, so changes to fileList during the scan do not affect it.
        final ArrayList<FileListModel> source = new ArrayList<>(fileList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<FileListModel> result = new ArrayList<>();
                if (TextUtils.isEmpty(query)) {
                    result.addAll(source);
                } else {
                    for (FileListModel publicModel : source) {
                        if ((publicModel.getDesc() != null && publicModel.getDesc().toLowerCase().contains(query.toLowerCase()))
                                || (publicModel.getFile_name() != null && publicModel.getFile_name().toLowerCase().contains(query.toLowerCase()))
                                || (publicModel.getUpload_date() != null && publicModel.getUpload_date().toLowerCase().contains(query.toLowerCase()))
                                || (publicModel.getFolder_Name() != null && publicModel.getFolder_Name().toLowerCase().contains(query.toLowerCase()))) {
                            result.add(publicModel);
                        }
                    }
                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        // A newer filter call has superseded this one, so its result is dropped.
                        if (generation != filterGeneration) return;
                        filterList.clear();
                        filterList.addAll(result);
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    public interface OnItemClickListener {                                        // Interface for item click

        void onItemClick(View view, FileListModel listModel, String tag);
    }
}
