/*
 * Shows a list of attached files, each row with a file name, a remove icon and a view icon. The
 * name comes from the model's stored file name and falls back to the last segment of its path. A
 * remove tap is passed to the supplied listener with the row position and "remove", leaving the
 * list change to the caller. A view tap opens images and mp4 videos in ViewerWebViewActivity and
 * hands any other file to an external app through an ACTION_VIEW intent. getLastIndexNameWhenNull
 * is a separate helper that builds a ".mp4" name from a Uri.
 */
package com.valmevan.mPolice.ems.adapter;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.ViewerWebViewActivity;
import com.valmevan.mPolice.ems.interfaces.OfficeOnClickListernerOnAttachement;
import com.valmevan.mPolice.ems.model.FileUriDataModel;

import java.io.File;
import java.util.List;

public class FileAttachmentAdapter extends RecyclerView.Adapter<FileAttachmentAdapter.ViewHolder> {

    private Context context;
    private List<FileUriDataModel> listData;
    /**
     * Receives (position, action) for row actions. This adapter only sends "remove".
     */
    private OfficeOnClickListernerOnAttachement onClickListernerData;

    public FileAttachmentAdapter(Context context, List<FileUriDataModel> listData, OfficeOnClickListernerOnAttachement onClickListernerData) {
        this.context = context;
        this.listData = listData;
        this.onClickListernerData = onClickListernerData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_van_attechment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        FileUriDataModel strUri = this.listData.get(position);

        // A stored file name wins. Otherwise the last segment of the path is shown, so
        // "/storage/x/report.pdf" shows "report.pdf". With neither, the text is blanked so a
        // reused row does not keep an old name.
        if (strUri.getFileName() != null && !strUri.getFileName().isEmpty()) {
            holder.textView.setText(strUri.getFileName());
        }
        else if (strUri.getStrPath() != null && !strUri.getStrPath().isEmpty()) {
            File file = new File(strUri.getStrPath());
            holder.textView.setText(file.getName());
        } else {
            holder.textView.setText("");
        }


        // The handler captures the position at bind time and does not remove the item itself. The
        // caller must update listData and notify the adapter so that later positions still match
        // their rows.
        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               onClickListernerData.onClick(position, "remove");
            }
        });
        holder.ivView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A missing or empty path skips both branches and falls through to the error toast
                // at the end.
                if (null != strUri && !TextUtils.isEmpty(strUri.getStrPath())) {
                    // Images and videos open in the in-app viewer; other files go to an external app.
                    boolean isNonMediaFile = !strUri.getStrPath().endsWith(".jpg") && !strUri.getStrPath().endsWith(".jpeg") && !strUri.getStrPath().endsWith(".png") && !strUri.getStrPath().endsWith(".mp4");
                    // The suffix check is case-sensitive, so "photo.JPG" counts as a non-media
                    // file and goes to an external app.
                    if (isNonMediaFile && strUri != null) {
                        String str = strUri.getStrPath();
                        try {
                            if (strUri.getStrPath() == null || strUri.getStrPath().isEmpty() ||
                                    str == null || str.isEmpty()) {
                                return;
                            }
                            try {
                                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the
                                // URI.
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse(str));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(intent);
                                return;
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "No application found to open this file", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (NullPointerException e2) {
                            throw new RuntimeException(e2);
                        } catch (Exception e3) {
                            throw new RuntimeException(e3);
                        }
                    } else if (strUri != null) {
                        // The viewer receives the path and the name shown in the row, so a stored
                        // file name, not the path, becomes the displayed name.
                        Intent intent = new Intent(context, ViewerWebViewActivity.class);
                        intent.putExtra("selectedPath", strUri.getStrPath());
                        intent.putExtra("selectedFileName", holder.textView.getText().toString());
                        context.startActivity(intent);
                        return;
                    } else {
                        return;
                    }
                }
                Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Takes the text after the last '/' of the Uri path and appends ".mp4", so a path
     * "/media/external/video/42" gives "42.mp4". If the Uri has no path, the NullPointerException
     * is caught and "" is returned.
     */
    public String getLastIndexNameWhenNull(Uri uri) {
        String result = "";
        try {
            String str = uri.getPath();
            result = str.substring(str.lastIndexOf('/') + 1);
            result = result+".mp4";
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivView,ivClose;
        TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivView = itemView.findViewById(R.id.iv_view);
            ivClose = itemView.findViewById(R.id.iv_close);
            textView = itemView.findViewById(R.id.tv_name);
        }
    }
}
