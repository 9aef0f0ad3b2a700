/*
 * Lists files by name and opens a tapped one in ViewerWebViewActivity. The file path and name
 * travel to that activity as the "selectedPath" and "selectedFileName" intent extras. The activity
 * is started from the context passed to the constructor. Rows inflate raw_doc_list_new, and the
 * holder caches the name view and the two action views.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ViewerWebViewActivity;
import com.valmevan.mPolice.models.FileModel;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class FileDocListAdapter extends RecyclerView.Adapter<FileDocListAdapter.ItemViewHolder> {

    Context context;
    ArrayList<FileModel> fileModelArrayList;

    public FileDocListAdapter(Context context, ArrayList<FileModel> fileModelArrayList) {
        this.context = context;
        this.fileModelArrayList = fileModelArrayList;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_doc_list_new, parent, false);
        return new ItemViewHolder(view);    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // The open handler is attached only for a non-null entry.
        if (fileModelArrayList.get(position) != null) {
            holder.docname_lv.setText("" + fileModelArrayList.get(position).getFileName());

            holder.dr_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewerWebViewActivity.class);
                    // Path and name are read from the list at tap time, using the position
                    // captured when the row was bound.
                    intent.putExtra("selectedPath", fileModelArrayList.get(position).getFilePath());
                    intent.putExtra("selectedFileName", fileModelArrayList.get(position).getFileName());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Read on every layout, so the list passed in must not be null.
        return fileModelArrayList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextViewVerdana docname_lv, dr_delete, dr_open;

        public ItemViewHolder(View view) {
            super(view);
            docname_lv = view.findViewById(R.id.docname_lv);
            dr_delete = view.findViewById(R.id.dr_delete);
            dr_open = view.findViewById(R.id.dr_open);
        }
    }
}
