/*
 * Displays evidence items for FSL selection, each row with a 1-based serial number, a description,
 * a name and a checkbox. Tick state lives in the public checkedList, one Boolean per item, and
 * every entry starts true. bind pushes the stored value into the checkbox, and the checkbox
 * listener writes the user's changes back at the holder's current adapter position. The owning
 * screen reads checkedList to learn which items are chosen, so it must keep the same length and
 * order as the item list.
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

public class FSLAdapter extends RecyclerView.Adapter<FSLAdapter.Holder>
{
    private List<EvidenceModel> evidenceModels;
    public List<Boolean> checkedList;

    private Context context;
    private Integer panchId;

    public FSLAdapter(Integer panchId, List<EvidenceModel> evidenceModels, Context context)
    {
        this.evidenceModels = evidenceModels;
        // nCopies returns a read-only list, so copying it into an ArrayList lets checkedList.set
        // work. For example, 4 items start as four trues.
        this.checkedList = new ArrayList<>(Collections.nCopies(evidenceModels.size(), true));
        this.context = context;
        this.panchId = panchId;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fsl_evidence_details, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position)
    {
        EvidenceModel evidenceModel = evidenceModels.get(position);
        // The state comes from checkedList rather than from the view, because a recycled checkbox
        // still shows the last row it held.
        boolean isChecked = checkedList.get(position);
        holder.bind(context,evidenceModel, isChecked);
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



            // The listener is registered once per holder and reads the position when the box
            // changes. It skips NO_POSITION, which is reported while a layout change is pending.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    checkedList.set(position, isChecked);
                }
            });


        }

        public void bind(Context context, EvidenceModel evidenceModel, boolean isChecked)
        {
            // The serial number is the adapter position plus one. The row at position 0 shows "1",
            // and position 4 shows "5".
            srNo.setText(String.valueOf(getAdapterPosition() + 1));
            desc.setText(evidenceModel.getEvidence_description() != null ? evidenceModel.getEvidence_description() : "");
            type.setText(evidenceModel.getEvidence_name() != null ? evidenceModel.getEvidence_name() : "");

            // setChecked also fires the listener above, which writes the same value into
            // checkedList at this holder's position.
            checkBox.setChecked(isChecked);

        }
    }

}
