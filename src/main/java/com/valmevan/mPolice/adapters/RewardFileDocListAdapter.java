/*
 * Lists attached reward documents by file name. Tapping a row's open button starts
 * ViewerWebViewActivity and passes the file's path and name as intent extras.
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

public class RewardFileDocListAdapter extends RecyclerView.Adapter<RewardFileDocListAdapter.ItemViewHolder> {
    Context context;
    ArrayList<FileModel> fileModelArrayList;

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextViewVerdana docname_lv;
        public TextViewVerdana dr_delete;
        public TextViewVerdana dr_open;

        public ItemViewHolder(View view) {
            super(view);
            this.docname_lv = view.findViewById(R.id.docname_lv);
            this.dr_delete = view.findViewById(R.id.dr_delete);
            this.dr_open = view.findViewById(R.id.dr_open);
        }
    }

    public RewardFileDocListAdapter(Context context, ArrayList<FileModel> arrayList) {
        this.context = context;
        this.fileModelArrayList = arrayList;
    }

    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.attachment_adapter_item, viewGroup, false));
    }

    /**
     * A null entry is skipped, so a recycled row keeps its earlier name and open target.
     */
    public void onBindViewHolder(ItemViewHolder itemViewHolder, final int i) {
        if (this.fileModelArrayList.get(i) != null) {
            // Concatenating with "" turns a null name into the text "null".
            itemViewHolder.docname_lv.setText("" + this.fileModelArrayList.get(i).getFileName());
            itemViewHolder.dr_open.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // The extras "selectedPath" and "selectedFileName" are read at tap time from
                    // the entry at the bound index.
                    Intent intent = new Intent(RewardFileDocListAdapter.this.context, ViewerWebViewActivity.class);
                    intent.putExtra("selectedPath", RewardFileDocListAdapter.this.fileModelArrayList.get(i).getFilePath());
                    intent.putExtra("selectedFileName", RewardFileDocListAdapter.this.fileModelArrayList.get(i).getFileName());
                    RewardFileDocListAdapter.this.context.startActivity(intent);
                }
            });
        }
    }

    /**
     * The list must not be null, since its size is read directly.
     */
    public int getItemCount() {
        return this.fileModelArrayList.size();
    }
}
