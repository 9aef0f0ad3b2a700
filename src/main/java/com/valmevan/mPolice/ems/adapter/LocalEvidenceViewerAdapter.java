/*
 * Lists attachment entries in a RecyclerView. nameList holds either a local uri string or a
 * server-relative file path for each row, and uriFileNameList holds the display name at the same
 * index. A row shows its stored name when one exists. Otherwise it derives a name from the uri in
 * local mode, or shows the raw string. The view button opens ViewerWebViewActivity. In local mode
 * it passes the uri string unchanged; otherwise it joins the stored path to a base address read
 * from SharedPrefUtil. fromEvidenceType equal to "fromLocalEvidence" selects local mode.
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

public class LocalEvidenceViewerAdapter extends RecyclerView.Adapter<LocalEvidenceViewerAdapter.Holder> {

    private List<String> nameList;
    private List<String> uriFileNameList;
    private Context context;
    private String fromEvidenceType;

    public LocalEvidenceViewerAdapter(Context context, List<String> nameList, String fromEvidenceType, List<String> uriFileNameList) {
        this.context = context;
        this.nameList = nameList;
        this.fromEvidenceType = fromEvidenceType;
        this.uriFileNameList = uriFileNameList;
    }

    @NonNull
    @Override
    public LocalEvidenceViewerAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.evidence_attachement_viewer_activity, parent, false);
        return new LocalEvidenceViewerAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LocalEvidenceViewerAdapter.Holder holder, @SuppressLint("RecyclerView") int position) {

        String uriStr = nameList.get(position);

        // Cleared first so that a recycled row never keeps the previous row's name when no name is
        // found.
        holder.name.setText("");
        try {
            // A null uriFileNameList throws NullPointerException and leaves the name empty with no
            // fallback. An index past the list's end, if it is raised as a plain
            // IndexOutOfBoundsException, reaches the general catch and so gets a derived name.
            String uriFileName = uriFileNameList.get(position);
            if (uriFileName != null && !TextUtils.isEmpty(uriFileName.toString())) {
                holder.name.setText(uriFileName);
            } else {
                // Thrown only to jump into the general catch, which builds a name when the stored
                // one is null or empty.
                throw new IllegalStateException("No stored file name");
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // No stored file name for this position: derive the name from the uri or path
            if (uriStr != null && !TextUtils.isEmpty(uriStr.toString())) {
                // In local mode the name comes from Utils.getFileName on the parsed uri. If that
                // returns nothing, the last path segment is used with ".mp4" added.
                if (fromEvidenceType != null && !fromEvidenceType.isEmpty() && fromEvidenceType.equals("fromLocalEvidence")) {
                    Uri uri = Uri.parse(uriStr);

                    String fileName = Utils.getFileName(context, uri);
                    if (fileName != null && !fileName.isEmpty()) {
                        holder.name.setText("" + fileName);
                    } else {
                        holder.name.setText("" + getLastIndexNameWhenNull(uri));
                    }
                } else {
                    // In other modes the stored path itself is the label, for example "a.pdf".
                    holder.name.setText("" + uriStr);
                }
            }
        }

        holder.imgViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlPath;
                // A stored path that lacks the services base address gets that base added in
                // front, and an empty or missing value falls back to the default ems_files folder.
                // For example, "images/docs/" becomes base + "images/docs/", and the item "a.pdf"
                // then opens base + "images/docs/a.pdf".
                urlPath = SharedPrefUtil.getDocUrlPath(context);

                if (urlPath != null && !urlPath.isEmpty()) {
                    if (!urlPath.contains("https://server.example/services/")) {
                        urlPath = "https://server.example/services/" + urlPath;
                    }

                } else {
                    urlPath = "https://server.example/services/images/ems_files/";
                }

                // urlPath is never empty by this point, so only an empty item string leads to the
                // toast.
                if (urlPath != null && !urlPath.isEmpty()) {
                    if (uriStr != null && !TextUtils.isEmpty(uriStr.toString())) {
                        Intent webViewerIntent = new Intent(context, ViewerWebViewActivity.class);

                        if (fromEvidenceType != null && !fromEvidenceType.isEmpty() && fromEvidenceType.equals("fromLocalEvidence")) {
                            // Local rows pass the uri string as the path and reuse the label
                            // already shown as the file name.
                            webViewerIntent.putExtra("selectedPath", "" + uriStr);
                            webViewerIntent.putExtra("selectedFileName", holder.name.getText().toString());
                        } else {
                            webViewerIntent.putExtra("selectedFileName", uriStr);
                            webViewerIntent.putExtra("selectedPath", urlPath + uriStr);
                        }


                        context.startActivity(webViewerIntent);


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
     * Takes the text after the last '/' of the uri path and adds ".mp4". For example, a path of
     * "/media/1234" gives "1234.mp4". Uri.getPath can return null, in which case the
     * NullPointerException is caught and "" is returned.
     */
    public String getLastIndexNameWhenNull(Uri uri) {
        String name = "";
        try {
            String fileName = uri.getPath();
            name = fileName.substring(fileName.lastIndexOf('/') + 1);
            name = name + ".mp4";
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return name;
    }


    @Override
    public int getItemCount() {
        // The row count comes from nameList alone, so uriFileNameList may be shorter; its missing
        // entries are handled in onBindViewHolder.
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
