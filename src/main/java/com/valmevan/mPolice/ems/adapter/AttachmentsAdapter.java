/*
 * Shows a list of attached files, each with a display name, a view button and a delete button.
 * nameList holds URI strings and uriFileNameList holds labels at the same positions. The row label
 * comes from the label list and falls back to a name looked up from the URI. The view button opens
 * ViewerWebViewActivity with the URI and the shown name, and delete removes the entry from both
 * lists and redraws every row. Both lists are kept as the caller's own objects, so the caller sees
 * the removals.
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
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.ViewerWebViewActivity;

import java.util.List;

public class AttachmentsAdapter extends RecyclerView.Adapter<AttachmentsAdapter.Holder> {
    private Context context;
    private List<String> nameList;
    private List<String> uriFileNameList;

    public AttachmentsAdapter(Context context, List<String> nameList, List<String> listNameList) {
        this.context = context;
        this.nameList = nameList;
        this.uriFileNameList = listNameList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attachments, parent, false);
        return new Holder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String strUri = nameList.get(position);
        // Cleared first so a recycled row never keeps the previous item's label when this item's
        // label is empty or missing.
        holder.name.setText("");
        try {
            String listItemName = uriFileNameList.get(position);
            if (listItemName != null && !TextUtils.isEmpty(listItemName.toString())) {
                holder.name.setText(""+listItemName);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            if (strUri != null && !TextUtils.isEmpty(strUri.toString())) {
                Uri uri = Uri.parse(strUri);
                String fileName = Utils.getFileName(context, uri);
                holder.name.setText(fileName);
            }
        }

        holder.imgViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (strUri != null && !TextUtils.isEmpty(strUri.toString())) {
                    // The viewer gets the raw URI string as selectedPath and whatever label the
                    // row currently shows as selectedFileName.
                    Intent intent = new Intent(context, ViewerWebViewActivity.class);
                    Uri uri = Uri.parse(strUri);
                    intent.putExtra("selectedPath", strUri);
                    intent.putExtra("selectedFileName", holder.name.getText().toString());
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Both lists are trimmed at the same index so labels stay aligned with URIs;
                    // position is the value captured when this row was bound.
                    nameList.remove(position);
                    uriFileNameList.remove(position);
                    notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows nameList alone, and a shorter label list is absorbed by the try block
        // in onBindViewHolder.
        return nameList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView delete;
        ImageView imgViewBtn;

        public Holder(@NonNull View itemView) {
            super(itemView);

            imgViewBtn = itemView.findViewById(R.id.imgViewBtn);
            name = itemView.findViewById(R.id.item_name);
            delete = itemView.findViewById(R.id.item_delete);
        }
    }
}
