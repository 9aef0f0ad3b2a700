/*
 * Lists attached files, labelling each one by its stored file name or else by the last segment of
 * its path, and lets the user open or remove them. Tapping the view icon sends paths ending in
 * .jpg, .jpeg, .png or .mp4 to ViewerWebViewActivity and hands any other path to an external app
 * through an ACTION_VIEW intent. The delete button removes the entry from the list given to the
 * constructor, so the caller sees the removal in its own list. isDeleteVisible is fixed at
 * construction and decides both the row layout and whether the delete button shows.
 */
package com.valmevan.mPolice.ems.adapter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.ViewerWebViewActivity;
import com.valmevan.mPolice.ems.model.FileUriDataModel;

import java.io.File;
import java.util.List;

public  class WitnessAttachmentAdapter extends RecyclerView.Adapter<WitnessAttachmentAdapter.Holder> {
    private  Context context;
    private  List<FileUriDataModel> nameList;
    private boolean isDeleteVisible;

    public WitnessAttachmentAdapter(Context context, List<FileUriDataModel> nameList, boolean isDeleteVisible) {
        this.context = context;
        this.nameList = nameList;
        this.isDeleteVisible = isDeleteVisible;
    }


    /**
     * holder.delete is used on every bind, so both layouts need a view with the id item_delete.
     */
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isDeleteVisible) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attachments, parent, false);
            return new Holder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attachments_without_delete_btn, parent, false);
            return new Holder(view);
        }
    }


    @Override
    public void onBindViewHolder(Holder holder, @SuppressLint("RecyclerView") final int position) {
        FileUriDataModel strUri = nameList.get(position);

        // The label prefers getFileName. Without a name it falls back to File.getName on the path,
        // so "/sdcard/docs/report.pdf" shows "report.pdf"; with neither value the label is
        // cleared.
        if (strUri.getFileName() != null && !TextUtils.isEmpty(strUri.getFileName().toString())) {
            String displayName = strUri.getFileName();
            if (displayName != null && !displayName.isEmpty()) {
                holder.name.setText("" + displayName);
            } else holder.name.setText("");
        }else {
            if (strUri.getStrPath() != null && !strUri.getStrPath().isEmpty()) {
                holder.name.setText(""+new File(strUri.getStrPath()).getName());
            }else holder.name.setText("");
        }


        if (isDeleteVisible) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);

        }

        holder.imgViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (strUri != null && strUri.getStrPath() != null && !TextUtils.isEmpty(strUri.getStrPath().toString())) {
                    // The suffix test below is case-sensitive, so a path ending in .JPG or .MP4
                    // takes the external-app branch.
                    boolean isImgAvl = false;

                    // images and videos open in the in-app viewer, anything else goes to an external app
                    if (strUri.getStrPath().endsWith(".jpg") || strUri.getStrPath().endsWith(".jpeg") || strUri.getStrPath().endsWith(".png") || strUri.getStrPath().endsWith(".mp4")) {
                        isImgAvl = true;
                    }

                    if (!isImgAvl) {
                        if (strUri!=null) {
                            String filePath = strUri.getStrPath();

                            try {
                                if (strUri.getStrPath() != null && !strUri.getStrPath().isEmpty()) {
                                    if (filePath != null && !filePath.isEmpty()) {
                                        try {
                                            // The read grant lets the receiving app open a content
                                            // URI. If no app handles it, the user is told so.
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(filePath));
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            context.startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            e.printStackTrace();
                                            Toast.makeText(context, "No application found to open this file", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            } catch (NullPointerException e) {
                                // Only ActivityNotFoundException gets a toast. Any other exception
                                // from this block is rethrown wrapped in RuntimeException.
                                throw new RuntimeException(e);
                            }catch (Exception ex){
                                throw new RuntimeException(ex);
                            }
                        }else {
                            Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // The viewer receives the raw path and the label currently shown in the
                        // row, under the keys selectedPath and selectedFileName.
                        Intent viewImgInWebViewIntent = new Intent(context, ViewerWebViewActivity.class);
                        viewImgInWebViewIntent.putExtra("selectedPath",strUri.getStrPath());
                        viewImgInWebViewIntent.putExtra("selectedFileName",holder.name.getText().toString());
                        context.startActivity(viewImgInWebViewIntent);
                    }

                } else {
                    Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured at bind time. The full refresh that follows
                // rebinds every row, so each remaining row captures its new index after the shift.
                nameList.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a name from the last segment of a Uri path plus ".mp4". A path "/media/clip42" gives
     * "clip42.mp4", and a path with no '/' is used whole because lastIndexOf returns -1. A null
     * Uri or a null path raises NullPointerException, which is caught, and the method returns "".
     */
    public String getLastIndexNameWhenNull(Uri strUri) {


        String path = null;
        String substring = "";
        try {
            path = strUri.getPath();
            substring = path.substring(path.lastIndexOf('/') + 1);
            substring = substring + ".mp4";
        } catch (NullPointerException e) {
            e.printStackTrace();

        }
        return substring;
    }


    @Override
    public int getItemCount() {
        // Reads the shared list directly, so a removal made by delete changes the count at once.
        return nameList.size();
    }

    /**
     * Holds the label, the view icon and the delete icon that onBindViewHolder fills and wires.
     */
    public  class Holder extends RecyclerView.ViewHolder {
        ImageView delete,imgViewBtn;
        TextView name;

        public Holder(View itemView) {
            super(itemView);
            imgViewBtn  = itemView.findViewById(R.id.imgViewBtn);
            name = itemView.findViewById(R.id.item_name);
            delete = itemView.findViewById(R.id.item_delete);

        }


    }

}
