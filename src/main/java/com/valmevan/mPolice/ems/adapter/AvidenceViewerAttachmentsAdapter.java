/*
 * Lists evidence attachments by name and opens a chosen one in ViewerWebViewActivity.
 * fromEvidenceType decides what each string in nameList is. For "fromLocalEvidence" it is a local
 * URI whose file name is looked up; otherwise it is a server file name, shown as is and joined to
 * a document base path when opened. The base path comes from SharedPrefUtil, gains the fixed
 * server prefix when it lacks it, and falls back to a fixed files folder when empty.
 * getLastIndexNameWhenNull supplies a name when the URI lookup returns nothing.
 */
package com.valmevan.mPolice.ems.adapter;

import android.annotation.SuppressLint;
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
import com.valmevan.mPolice.ems.Utility.SharedPrefUtil;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.ViewerWebViewActivity;

import java.util.List;

public class AvidenceViewerAttachmentsAdapter extends RecyclerView.Adapter<AvidenceViewerAttachmentsAdapter.Holder> {
    private Context context;
    private List<String> nameList;
    private String fromEvidenceType;

    public AvidenceViewerAttachmentsAdapter(Context context, List<String> nameList, String fromEvidenceType) {
        this.context = context;
        this.nameList = nameList;
        this.fromEvidenceType = fromEvidenceType;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.evidence_attachement_viewer_activity, parent, false);
        return new Holder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String strUri = nameList.get(position);

        // A null or empty string sets no text here, so a recycled holder keeps the name it showed
        // for its previous row.
        if (strUri != null && !TextUtils.isEmpty(strUri.toString())) {
            if (fromEvidenceType != null && !fromEvidenceType.isEmpty() && fromEvidenceType.equals("fromLocalEvidence")) {
                Uri uri = Uri.parse(strUri);
                String fileName = Utils.getFileName(context, uri);
                if (fileName != null && !fileName.isEmpty()) {
                    holder.name.setText(""+fileName);
                } else {
                    // The lookup gave no name, so the last path segment with ".mp4" added is shown
                    // instead.
                    holder.name.setText(""+getLastIndexNameWhenNull(uri));
                }
            } else {
                holder.name.setText(""+strUri);
            }
        }

        holder.imgViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The base path is read again on each tap rather than once, so a value saved after
                // the list was built is still used.
                String docUrlPath = SharedPrefUtil.getDocUrlPath(context);
                if (docUrlPath != null && !docUrlPath.isEmpty()) {
                    // A stored relative path such as "images/x/" gets the server prefix in front;
                    // a path that already contains the prefix is used unchanged.
                    if (!docUrlPath.contains("https://evidence-server.example/hrms_webservices/")) {
                        docUrlPath = "https://evidence-server.example/hrms_webservices/" + docUrlPath;
                    }
                } else {
                    docUrlPath = "https://evidence-server.example/hrms_webservices/images/ems_files/";
                }
                if (docUrlPath != null && !docUrlPath.isEmpty()) {
                    if (strUri != null && !TextUtils.isEmpty(strUri.toString())) {
                        Intent intent = new Intent(context, ViewerWebViewActivity.class);
                        // Local items pass the URI itself as the path, and the name shown in the
                        // viewer is worked out the same way as the row label.
                        if (fromEvidenceType != null && !fromEvidenceType.isEmpty() && fromEvidenceType.equals("fromLocalEvidence")) {
                            intent.putExtra("selectedPath", "" + strUri);
                            Uri uri = Uri.parse(strUri);
                            String fileName = Utils.getFileName(context, uri);
                            if (fileName != null && !fileName.isEmpty()) {
                                intent.putExtra("selectedFileName", fileName);
                            } else {
                                intent.putExtra("selectedFileName", "" + getLastIndexNameWhenNull(uri));
                            }

                        } else {
                            intent.putExtra("selectedFileName", strUri);
                            // Server items are opened by joining the base and the file name, so a
                            // base ending in ".../ems_files/" and "a.pdf" give
                            // ".../ems_files/a.pdf".
                            intent.putExtra("selectedPath", docUrlPath + strUri);
                        }
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Takes the text after the last '/' of the URI path and appends ".mp4", so a path "/media/42"
     * gives "42.mp4". A path with no '/' is used whole, because lastIndexOf returns -1. A URI with
     * no path makes getPath return null; the resulting NullPointerException is caught, and "" is
     * returned.
     */
    public String getLastIndexNameWhenNull(Uri UriPath) {
        String lastString = "";
        try {
            String path = UriPath.getPath();
            int sep = path.lastIndexOf('/');
            lastString = path.substring(sep + 1);
            lastString = lastString + ".mp4";
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return lastString;
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView imgViewBtn;

        public Holder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.item_name);
            imgViewBtn = itemView.findViewById(R.id.imgViewBtn);
        }
    }
}
