/*
 * Shows evidence items in a RecyclerView, each row with a description, a name and a checkbox, and
 * keeps each row's tick state in a public list that runs parallel to the items so the owning
 * screen can read which rows are selected. The constructor starts every row ticked.
 * onBindViewHolder copies a row's stored state into its checkbox, and the checkbox listener writes
 * the user's changes back by adapter position. Both lists are indexed by the same position, so
 * they must keep the same length and order.
 */
package com.valmevan.mPolice.ems.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.model.EvidenceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EvidenceListAdapter extends RecyclerView.Adapter<EvidenceListAdapter.Holder>
{
    private List<EvidenceModel> evidenceModels;
    /**
     * Public so the owning screen can read selections. Index i matches index i of evidenceModels,
     * and nothing here resizes it if the model list changes.
     */
    public List<Boolean> checkedList;

    private Context context;

    public EvidenceListAdapter(List<EvidenceModel> evidenceModels, Context context)
    {
        this.evidenceModels = evidenceModels;
        // Collections.nCopies returns a read-only list, so it is copied into an ArrayList that the
        // checkbox listener can set. For example, 3 evidence items give [true, true, true].
        this.checkedList = new ArrayList<>(Collections.nCopies(evidenceModels.size(), true));
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_evidence_details_new, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position)
    {
        boolean isChecked = checkedList.get(position);
        holder.bind(evidenceModels.get(position), isChecked);
    }

    @Override
    public int getItemCount() {
        return evidenceModels.size();
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        TextView srNo, desc, type;
        CheckBox checkBox;
        ImageView qr, mode;


         public Holder(@NonNull View itemView)
        {
            super(itemView);

            srNo = itemView.findViewById(R.id.item_sr);
            desc = itemView.findViewById(R.id.item_desc);
            type = itemView.findViewById(R.id.item_type);
            checkBox = itemView.findViewById(R.id.item_check);
            qr = itemView.findViewById(R.id.item_qr);
            mode = itemView.findViewById(R.id.item_mode);
             // The listener is attached once per holder and looks up the position when the box
             // changes, so a recycled holder writes to whichever row it currently shows.
             // NO_POSITION, reported while a layout change is pending, is skipped.
             checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                 int position = getAdapterPosition();
                 if (position != RecyclerView.NO_POSITION) {
                     checkedList.set(position, isChecked);
                 }
             });

        }

        public void bind(EvidenceModel evidenceModel, boolean isChecked)
        {
            // A null description or name shows as an empty string, so a reused row never keeps the
            // previous item's text.
            desc.setText(evidenceModel.getEvidence_description() != null ? evidenceModel.getEvidence_description() : "");
            type.setText(evidenceModel.getEvidence_name() != null ? evidenceModel.getEvidence_name() : "");

            // setChecked also fires the listener above, which writes this same value into
            // checkedList at the holder's adapter position.
            checkBox.setChecked(isChecked);

        }
    }

}
