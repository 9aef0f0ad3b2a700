/*
 * Shows a list of attached files, each with its name and an open control that launches
 * ViewerWebViewActivity for that file. The adapter uses the caller's list as it is, and both the
 * count and each click read it by position.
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
import com.valmevan.mPolice.util.FileModel;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class ORFileDocListAdapter extends RecyclerView.Adapter<ORFileDocListAdapter.ItemViewHolder> {
    ArrayList<FileModel> fileModelArrayList;
    Context context;
    String Flag;


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextViewVerdana docname_lv,dr_delete,tvName,dr_open;
        public ItemViewHolder(View view) {
            super(view);
            docname_lv =view.findViewById(R.id.docname_lv);
            dr_delete =view.findViewById(R.id.dr_delete);
            dr_open =view.findViewById(R.id.dr_open);
            tvName =view.findViewById(R.id.tvName);
        }
    }

    public ORFileDocListAdapter(Context context,ArrayList<FileModel> fileModelArrayList) {
        this.context=context;
        this.fileModelArrayList=fileModelArrayList;

    }
    /**
     * Works like the two-argument constructor and also keeps the given Flag.
     */
    public ORFileDocListAdapter(Context context,ArrayList<FileModel> fileModelArrayList,String Flag) {
        this.context=context;
        this.fileModelArrayList=fileModelArrayList;
        this.Flag=Flag;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attachment_adapter_item, parent, false);

        return new ItemViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // A null entry leaves the row's views as they were, with no text or click listener set.
        if (fileModelArrayList.get(position) != null) {

            // Prefixing "" turns the name into text, so a null name appears as the word "null".
            holder.docname_lv.setText(""+fileModelArrayList.get(position).getFileName());
            // The listener reads the list again at click time, so it opens whatever entry sits at
            // this position then.
            holder.dr_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent_pdf = new Intent(context, ViewerWebViewActivity.class);
                    // The path and name reach the viewer under the keys "selectedPath" and
                    // "selectedFileName".
                    intent_pdf.putExtra("selectedPath", fileModelArrayList.get(position).getFilePath());
                    intent_pdf.putExtra("selectedFileName", fileModelArrayList.get(position).getFileName());
                    context.startActivity(intent_pdf);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return fileModelArrayList.size();
    }


}
