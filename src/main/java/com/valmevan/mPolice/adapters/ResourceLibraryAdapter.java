/*
 * Shows resource-library file entries in a RecyclerView card list and reports taps to the host
 * through OnItemClickListener with an action word. The constructor copies the given list into
 * filterList, and both the rows and the item count read filterList; the original list stays as the
 * source for filter. filter builds a match list on a worker thread, swaps it into filterList on
 * the UI thread, then refreshes. The tap handlers check whether the file already exists under a
 * folder path read from shared preferences, and choose the action word from that.
 */
package com.valmevan.mPolice.adapters;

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
import com.valmevan.mPolice.models.FileListModel;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.SharedPrefUtil;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ResourceLibraryAdapter extends RecyclerView.Adapter<ResourceLibraryAdapter.LRViewHolder> {
    private Context context;
    /**
     * Source list kept by reference; filter always searches this one, never filterList.
     */
    private ArrayList<FileListModel> fileList;
    /**
     * Read once in the constructor. The tap handlers look for getFile_name() inside this folder,
     * so a later change to the stored folder is not seen by this adapter.
     */
    private String path;
    /**
     * Rows actually shown. It starts as a copy of fileList and is later changed only on the UI
     * thread by filter.
     */
    private ArrayList<FileListModel> filterList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * When false, every row hides the file-type icon; when true, the icon is chosen from the file
     * name.
     */
    private boolean showFileIcon;

    /**
     * str carries the action: "view" or "read" from the read button, "open" or "download" from the
     * download button, and "card" from a tap anywhere on the card.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, FileListModel obj, String str);
    }

    public class LRViewHolder extends RecyclerView.ViewHolder {
        TextViewVerdana fileName;
        TextViewVerdana labelDesc;
        CardView parent_card;
        ImageView bt_delete;
        ImageView bt_download;
        ImageView bt_folder;
        ImageView bt_read;
        TextViewVerdana tv_date;
        TextViewVerdana tv_desc;
        TextViewVerdana tv_fileNo;
        TextViewVerdana tv_fileSize;
        TextViewVerdana lbl_dt;

        public LRViewHolder(View view) {
            super(view);
            this.fileName = view.findViewById(R.id.tv_fileName);
            this.tv_date = view.findViewById(R.id.tv_date);
            this.tv_desc = view.findViewById(R.id.tv_desc);
            this.bt_delete = view.findViewById(R.id.bt_delete);
            this.bt_read = view.findViewById(R.id.bt_read);
            this.bt_folder = view.findViewById(R.id.iv_file_type);
            this.tv_fileNo = view.findViewById(R.id.tv_fileNo);
            this.tv_fileSize = view.findViewById(R.id.tv_fileSize);
            this.bt_download = view.findViewById(R.id.bt_download);
            this.labelDesc = view.findViewById(R.id.labelDesc);
            this.lbl_dt = view.findViewById(R.id.lbl_dt);
            this.parent_card = view.findViewById(R.id.parent_card);
        }
    }

    /**
     * filterList is a new list holding the same items, so clearing it during filtering leaves the
     * caller's list untouched.
     */
    public ResourceLibraryAdapter(Context context, ArrayList<FileListModel> arrayList, OnItemClickListener onItemClickListener, boolean showFileIcon) {
        this.context = context;
        this.fileList = arrayList;
        this.mOnItemClickListener = onItemClickListener;
        this.filterList = new ArrayList<>(1);
        this.filterList.addAll(arrayList);
        this.path = SharedPrefUtil.getResourceLibFolderpath(context);
        this.showFileIcon = showFileIcon;
    }

    /**
     * Behaves like the four-argument form with showFileIcon set to false.
     */
    public ResourceLibraryAdapter(Context context, ArrayList<FileListModel> arrayList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.fileList = arrayList;
        this.mOnItemClickListener = onItemClickListener;
        this.filterList = new ArrayList<>(1);
        this.filterList.addAll(arrayList);
        this.path = SharedPrefUtil.getResourceLibFolderpath(context);
        this.showFileIcon = false;
    }

    public LRViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LRViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_resource_library, viewGroup, false));
    }

    /**
     * position indexes filterList, not fileList, so it follows the current filter result.
     */
    public void onBindViewHolder(final LRViewHolder lRViewHolder, final int position) {
        try {
            FileListModel fileListModel = this.filterList.get(position);
            if (fileListModel != null) {
                String file_name = fileListModel.getFile_name();
                if (!this.showFileIcon) {
                    lRViewHolder.bt_folder.setVisibility(View.GONE);
                } else if (fileListModel.getFile_name() != null) {
                    // These are plain case-sensitive substring tests checked in this order, so the
                    // first group that matches wins: "clip.mp4.pdf" gets the video icon and
                    // "A.PDF" falls through to the folder icon. A null name leaves the icon as the
                    // recycled view last had it.
                    if (file_name.contains(".3gp") || file_name.contains(".mpg") || file_name.contains(".mpeg") || file_name.contains(".mpe") || file_name.contains(".mp4") || file_name.contains(".avi")) {
                        lRViewHolder.bt_folder.setImageResource(R.drawable.ic_video);
                    } else if (file_name.contains(".doc") || file_name.contains(".docx") || file_name.contains(".pdf") || file_name.contains(".ppt") || file_name.contains(".pptx") || file_name.contains(".xls") || file_name.contains(".xlsx") || file_name.contains(".txt")) {
                        lRViewHolder.bt_folder.setImageResource(R.drawable.ic_doc_file);
                    } else if (file_name.contains(".jpg") || file_name.contains(".jpeg") || file_name.contains(".png")) {
                        lRViewHolder.bt_folder.setImageResource(R.drawable.ic_image);
                    } else if (file_name.contains(".wav") || file_name.contains(".mp3")) {
                        lRViewHolder.bt_folder.setImageResource(R.drawable.ic_audio);
                    } else {
                        lRViewHolder.bt_folder.setImageResource(R.drawable.folder);
                    }
                }
                // Numbering is one-based, so position 0 shows "1.".
                lRViewHolder.tv_fileNo.setText((position + 1) + ".");
                // The literal text "null" marks a missing value here. A real null or text that
                // is not a number is skipped as well.
                if (isNumeric(fileListModel.getFile_size())) {
                    long parseLong = Long.parseLong(fileListModel.getFile_size()) / 1024;
                }
                // The subject row is hidden when the subject is null or is the text "null".
                if (fileListModel.getSubject() != null && !fileListModel.getSubject().equals("null")) {
                    lRViewHolder.fileName.setVisibility(View.VISIBLE);
                    lRViewHolder.fileName.setText(fileListModel.getSubject());
                } else {
                    lRViewHolder.fileName.setVisibility(View.GONE);
                }
                // A size of exactly "0" shows "N.A.". A missing size or text that is not a
                // number also shows "N.A.".
                if (!isNumeric(fileListModel.getFile_size()) || fileListModel.getFile_size().equals("0")) {
                    lRViewHolder.tv_fileSize.setText("N.A.");
                } else {
                    // Worked values: "2048" falls in the first range, 2048 / 1024 = 2, and it
                    // shows "2.0 KB" because the rounded text is parsed back to a float before
                    // appending. "1500000000" reaches the last range and shows "1.5 GB".
                    float sizeBytes = Float.parseFloat(fileListModel.getFile_size());
                    String str = "";
                    // The three ranges do not overlap, so at most one branch sets str. A negative
                    // size matches none and leaves the text empty, and so does "0.0", which gets
                    // past the "0" check above.
                    if (sizeBytes < 1000024.0f && sizeBytes > 0.0f) {
                        StringBuilder sb = new StringBuilder();
                        // The pattern "##.##" keeps at most two fraction digits, so 1.23456
                        // becomes "1.23".
                        DecimalFormat decimalFormat = new DecimalFormat("##.##");
                        float f = sizeBytes / 1024.0f;
                        float sizeKb = Float.parseFloat(decimalFormat.format((double) f));
                        sb.append(sizeKb);
                        sb.append(" KB");
                        str = sb.toString();
                    }
                    if (sizeBytes >= 1000024.0f && sizeBytes < 1.0E9f) {
                        // Megabytes divide by the same bound that starts this range, so a size
                        // equal to that bound shows "1.0 MB".
                        str = Float.parseFloat(new DecimalFormat("##.##")
                                .format(sizeBytes / 1000024.0f)) + " " + "MB";
                    }
                    if (sizeBytes >= 1.0E9f) {
                        StringBuilder sb2 = new StringBuilder();
                        DecimalFormat decimalFormat2 = new DecimalFormat("##.##");
                        // Gigabytes divide by 1e9, so 2500000000 gives 2.5 and shows "2.5 GB".
                        float f2 = sizeBytes / 1000000000.0f;
                        float sizeGb = Float.parseFloat(decimalFormat2.format((double) f2));
                        sb2.append(sizeGb);
                        sb2.append(" GB");
                        str = sb2.toString();
                    }
                    lRViewHolder.tv_fileSize.setText(str);
                }
                // A non-null file id shows the date, description and read button with their
                // labels; otherwise all of them are hidden. Both branches set every one of these
                // views because rows are recycled and may carry the other state.
                if (fileListModel.getFile_id() != null) {
                    lRViewHolder.labelDesc.setVisibility(View.VISIBLE);
                    lRViewHolder.lbl_dt.setVisibility(View.VISIBLE);
                    lRViewHolder.tv_date.setVisibility(View.VISIBLE);
                    lRViewHolder.bt_read.setVisibility(View.VISIBLE);
                    lRViewHolder.tv_desc.setVisibility(View.VISIBLE);
                    String upload_date = this.filterList.get(position).getUpload_date();
                    // The upload date is passed through AppUtils, which takes it in year-month-day
                    // order and returns it in day-month-year order.
                    lRViewHolder.tv_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(upload_date));
                    lRViewHolder.tv_desc.setText(fileListModel.getDesc());
                } else {
                    lRViewHolder.labelDesc.setVisibility(View.GONE);
                    lRViewHolder.lbl_dt.setVisibility(View.GONE);
                    lRViewHolder.bt_read.setVisibility(View.GONE);
                    lRViewHolder.tv_date.setVisibility(View.GONE);
                    lRViewHolder.tv_desc.setVisibility(View.GONE);
                }
            }
            // The listeners are set again on each bind and read filterList at the captured
            // position when tapped, not when bound.
            lRViewHolder.bt_read.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // If a local copy already exists the action is "view", otherwise it is "read".
                    if (new File(ResourceLibraryAdapter.this.path, ResourceLibraryAdapter.this.filterList.get(position).getFile_name()).exists()) {
                        ResourceLibraryAdapter.this.mOnItemClickListener.onItemClick(view, ResourceLibraryAdapter.this.filterList.get(position), "view");
                    } else {
                        ResourceLibraryAdapter.this.mOnItemClickListener.onItemClick(view, ResourceLibraryAdapter.this.filterList.get(position), "read");
                    }
                }
            });
            lRViewHolder.bt_download.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // If a local copy already exists the action is "open", otherwise it is
                    // "download".
                    if (new File(ResourceLibraryAdapter.this.path, ResourceLibraryAdapter.this.filterList.get(position).getFile_name()).exists()) {
                        ResourceLibraryAdapter.this.mOnItemClickListener.onItemClick(view, ResourceLibraryAdapter.this.filterList.get(position), "open");
                    } else {
                        ResourceLibraryAdapter.this.mOnItemClickListener.onItemClick(view, ResourceLibraryAdapter.this.filterList.get(position), "download");
                    }
                }
            });
            lRViewHolder.parent_card.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // A card tap always reports "card", with no file check.
                    ResourceLibraryAdapter.this.mOnItemClickListener.onItemClick(view, ResourceLibraryAdapter.this.filterList.get(position), "card");
                }
            });
        } catch (Exception e) {
            // Any failure while binding is only printed, so the row's remaining fields and
            // listeners stay as they were before the failure.
            e.printStackTrace();
        }
    }

    public int getItemCount() {
        ArrayList<FileListModel> arrayList = this.filterList;
        // Counts filterList, so the list shows the last filter result; the count is zero if the
        // list is null.
        return arrayList != null ? arrayList.size() : 0;
    }

    /**
     * Returns true for any text that Float.parseFloat accepts, such as "12", "1.5" or "1e3".
     * Returns false for null and for text like "null".
     */
    private static boolean isNumeric(String s) {
        if (s == null) {
            return false;
        }
        try {
            Float.parseFloat(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Matches items off the main thread, then replaces filterList and refreshes the list on the UI thread. The
     * context must be an Activity because of the cast below.
     */
    public void filter(final String text) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    final ArrayList<FileListModel> result = new ArrayList<>();
                    // Null or empty text restores every item from fileList.
                    if (TextUtils.isEmpty(text)) {
                        result.addAll(ResourceLibraryAdapter.this.fileList);
                    } else {
                        // Matching is a case-insensitive substring test across the listed fields,
                        // so the query "PDF" keeps an item whose file format is "pdf". Null fields
                        // are skipped.
                        for (FileListModel fileListModel : ResourceLibraryAdapter.this.fileList) {
                            // Keep the item if any of its text fields contains the query
                            if (fileListModel.getDesc() != null && fileListModel.getDesc().toLowerCase().contains(text.toLowerCase())
                                    || fileListModel.getFile_name() != null && fileListModel.getFile_name().toLowerCase().contains(text.toLowerCase())
                                    || fileListModel.getUpload_date() != null && fileListModel.getUpload_date().toLowerCase().contains(text.toLowerCase())
                                    || fileListModel.getSource() != null && fileListModel.getSource().toLowerCase().contains(text.toLowerCase())
                                    || fileListModel.getCategory_type() != null && fileListModel.getCategory_type().toLowerCase().contains(text.toLowerCase())
                                    || fileListModel.getDocument_no() != null && fileListModel.getDocument_no().toLowerCase().contains(text.toLowerCase())
                                    || fileListModel.getDocument_published_date() != null && fileListModel.getDocument_published_date().toLowerCase().contains(text.toLowerCase())
                                    || fileListModel.getDocument_validity_date() != null && fileListModel.getDocument_validity_date().toLowerCase().contains(text.toLowerCase())
                                    || fileListModel.getSubject() != null && fileListModel.getSubject().toLowerCase().contains(text.toLowerCase())
                                    || fileListModel.getDocument_issued_by() != null && fileListModel.getDocument_issued_by().toLowerCase().contains(text.toLowerCase())
                                    || fileListModel.getFile_format() != null && fileListModel.getFile_format().toLowerCase().contains(text.toLowerCase())
                                    || fileListModel.getFile_size() != null && fileListModel.getFile_size().toLowerCase().contains(text.toLowerCase())
                                    || fileListModel.getFolder_Name() != null && fileListModel.getFolder_Name().toLowerCase().contains(text.toLowerCase())) {
                                result.add(fileListModel);
                            }
                        }
                    }
                    Context c = ResourceLibraryAdapter.this.context;
                    Runnable r =  (new Runnable() {
                        public void run() {
                            // The list is cleared and refilled on the UI thread, so binding never
                            // sees filterList half-updated by this path. When several filter calls
                            // overlap, the shown list is whichever result reaches the UI thread
                            // last.
                            ResourceLibraryAdapter.this.filterList.clear();
                            ResourceLibraryAdapter.this.filterList.addAll(result);
                            ResourceLibraryAdapter.this.notifyDataSetChanged();
                        }
                    });
                    ((Activity) c).runOnUiThread(r);
                } catch (Exception e) {
                    // A failure here, such as a context that is not an Activity, is printed and
                    // leaves the shown list unchanged.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
