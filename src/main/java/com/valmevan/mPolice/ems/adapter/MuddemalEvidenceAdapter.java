/*
 * Shows evidence rows with a serial number, description, name, check box, QR icon and a mode icon.
 * A parallel checkedList starts with every row checked. Toggling a check box stores the flag and
 * rebinds that row at once, which swaps the mode icon. In a checked row, a tap on the mode icon
 * saves the row position to shared preferences and opens ConfirmDataActivity with the model as
 * JSON and the panch id. QR taps go to a QRCodeClickListener, which must be set before the first
 * tap.
 */
package com.valmevan.mPolice.ems.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.EvidenceModel;
import com.valmevan.mPolice.ems.muddemaal_carkoon.ConfirmDataActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MuddemalEvidenceAdapter extends RecyclerView.Adapter<MuddemalEvidenceAdapter.Holder> {

    private List<EvidenceModel> evidenceModels;
    /**
     * One flag per row by index, the same size as evidenceModels. It is public so other classes
     * can read the selection.
     */
    public List<Boolean> checkedList;
    private Context context;
    private Integer panchId;

    private QRCodeClickListener qrCodeClickListener;

    public MuddemalEvidenceAdapter(Integer panchId, List<EvidenceModel> evidenceModels, Context context) {
        this.evidenceModels = evidenceModels;
        // nCopies is unmodifiable, so it is copied into an ArrayList to allow set(). Every row
        // starts checked.
        checkedList = new ArrayList<>(Collections.nCopies(evidenceModels.size(), true));
        this.context = context;
        this.panchId = panchId;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evidence_details, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        EvidenceModel evidenceModel = evidenceModels.get(position);
        holder.bind(context, evidenceModel, checkedList.get(position), position);
        holder.qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called with no null check, so setQRCodeClickListener must run
                // before any QR icon is tapped.
                qrCodeClickListener.onQRCodeClick(evidenceModel);
            }
        });

    }

    @Override
    public int getItemCount() {
        return evidenceModels.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView srNo, desc, type;
        CheckBox checkBox;
        ImageView qr, mode;


        public Holder(@NonNull View itemView) {
            super(itemView);

            srNo = itemView.findViewById(R.id.item_sr);
            desc = itemView.findViewById(R.id.item_desc);
            type = itemView.findViewById(R.id.item_type);
            checkBox = itemView.findViewById(R.id.item_check);
            qr = itemView.findViewById(R.id.item_qr);
            mode = itemView.findViewById(R.id.item_mode);

            // Rebinding right after storing the flag keeps the mode icon in step with the box. The
            // setChecked inside bind passes the same value, and CompoundButton only notifies on a
            // real change, so the rebind does not recurse.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    checkedList.set(pos, isChecked);
                    bind(context, evidenceModels.get(pos), isChecked, pos);
                }
            });
        }

        public void bind(Context context, EvidenceModel model, boolean check, int position) {

            // The one-based number comes from the holder's adapter position, so the third row
            // shows 3.
            srNo.setText(String.valueOf(getAdapterPosition() + 1));
            desc.setText(model.getEvidence_description() != null ? model.getEvidence_description() : "");
            type.setText(model.getEvidence_name() != null ? model.getEvidence_name() : "");


            checkBox.setChecked(check);
            // Checked rows get the add icon and open ConfirmDataActivity. Unchecked rows get the
            // eye icon, and any earlier click listener is cleared.
            if (check) {

                mode.setImageDrawable(itemView.getContext().getDrawable(R.drawable.baseline_add_circle_24));

                mode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bind-time position is stored as a string under "selectedEviPosition"
                        // before the screen opens, so the opened screen can find out which row was
                        // chosen.
                        Utils.saveToSharedPrefs(context,"selectedEviPosition",""+position,"string");
                        String evidence = new Gson().toJson(model);
                        Intent i = new Intent(context, ConfirmDataActivity.class);
                        i.putExtra("data", evidence);
                        // panchId is an Integer and may be null, in which case the extra carries
                        // null.
                        i.putExtra("panch_id", panchId);
                        context.startActivity(i);
                    }
                });

            } else {
                mode.setImageDrawable(itemView.getContext().getDrawable(R.drawable.baseline_remove_red_eye_24));
                mode.setOnClickListener(null);

            }

        }


    }

    /**
     * Single callback for a tap on a row's QR icon, receiving that row's model.
     */
    public interface QRCodeClickListener {

        void onQRCodeClick(EvidenceModel evidenceModel);

    }

    public void setQRCodeClickListener(QRCodeClickListener qrCodeClickListener) {
        this.qrCodeClickListener = qrCodeClickListener;
    }

}
