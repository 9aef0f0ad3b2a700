/*
 * Lists forward records, each showing an officer's designation and full name above a nested list
 * of that officer's attachments. For every row, onBindViewHolder turns the comma-separated
 * officer_attachment string into FileModel entries. Each path is a fixed base address plus the
 * file name, and the entries go to a new ORFileDocListAdapter on the row's inner RecyclerView.
 * filesForwardArray, fileForwardAttachmentModel and orFileDocListAdapter are fields, but each bind
 * replaces them, so they hold only the most recently bound row's data.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.models.ForwardOrModel;
import com.valmevan.mPolice.util.FileModel;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;
import java.util.Arrays;

public class ORFileForwardDocListAdapter extends RecyclerView.Adapter<ORFileForwardDocListAdapter.ItemViewHolder> {

    ArrayList<ForwardOrModel> forwardOrModelArrayList = new ArrayList<>();
    Context context;
    ArrayList<String> filesForwardArray;
    ArrayList<FileModel> fileForwardAttachmentModel = new ArrayList<>();
    ORFileDocListAdapter orFileDocListAdapter;

    public ORFileForwardDocListAdapter(Context context, ArrayList<ForwardOrModel> forwardOrModelArrayList) {
        this.context = context;
        this.forwardOrModelArrayList = forwardOrModelArrayList;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextViewVerdana tvDesignation, tvName;
        RecyclerView rv_forward_docs;

        public ItemViewHolder(View view) {
            super(view);
            tvDesignation = view.findViewById(R.id.tvDesignation);
            tvName = view.findViewById(R.id.tvName);
            rv_forward_docs = view.findViewById(R.id.rv_forward_docs);
        }
    }

    @Override
    public ORFileForwardDocListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forward_attachment_layout, parent, false);

        return new ORFileForwardDocListAdapter.ItemViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ORFileForwardDocListAdapter.ItemViewHolder holder, int position) {
        ForwardOrModel forwardOrModel = forwardOrModelArrayList.get(position);

        holder.tvName.setVisibility(View.VISIBLE);
        holder.tvDesignation.setVisibility(View.VISIBLE);
        holder.tvDesignation.setText(forwardOrModel.getDesignation_name());
        // First and last name are joined with one space, and a null part appears as "null".
        holder.tvName.setText(forwardOrModel.getEmp_firstname() + " " + forwardOrModel.getEmp_lastname());

        String attachmentData = forwardOrModel.getOfficer_attachment();

        // "name1,name2,name3,name4"
        String[] separated = attachmentData.split(",");

        // split drops trailing empty strings, so "a.pdf,b.jpg," yields two names, and a string
        // without commas yields one.
        filesForwardArray = new ArrayList<>(Arrays.asList(separated));
        fileForwardAttachmentModel=new ArrayList<>();



        // The literal text "null", in any case, hides the inner list; any other value, empty
        // included, shows it.
        if (forwardOrModel.getOfficer_attachment().equalsIgnoreCase("null")){
            holder.rv_forward_docs.setVisibility(View.GONE);
        } else {
            holder.rv_forward_docs.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < filesForwardArray.size(); i++) {
            FileModel fileModel = new FileModel();
            fileModel.setFileName(filesForwardArray.get(i).toString());
            // The file name is appended to the base address unchanged, so a name with spaces goes
            // into the path as it is.
            fileModel.setFilePath("https://files.example/images/or_transfer/"+filesForwardArray.get(i).toString());
            fileForwardAttachmentModel.add(fileModel);

        }
        // A fresh layout manager and adapter are set on every bind, so a recycled row's inner list
        // is fully replaced by this record's files.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        holder.rv_forward_docs.setLayoutManager(mLayoutManager);
        orFileDocListAdapter = new ORFileDocListAdapter(context, fileForwardAttachmentModel);
        holder.rv_forward_docs.setAdapter(orFileDocListAdapter);
    }

    @Override
    public int getItemCount() {
        return forwardOrModelArrayList.size();
    }


}
