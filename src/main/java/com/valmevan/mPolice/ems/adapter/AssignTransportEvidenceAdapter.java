/*
 * Lists evidence items to be assigned for transport, each row showing description, name, a
 * checkbox and a destination field. checkedList runs parallel to evidenceModels by position,
 * starts all true, and row checkboxes write back into it so callers can read which items are
 * ticked. Tapping the QR icon passes the row's model to the listener given through
 * setQRCodeClickListener, which has to be set before any tap. Tapping the destination field opens
 * a single-choice dialog over sendToList and stores the chosen entry on that model, then redraws
 * all rows.
 */
package com.valmevan.mPolice.ems.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.model.EvidenceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssignTransportEvidenceAdapter extends RecyclerView.Adapter<AssignTransportEvidenceAdapter.Holder> {
    private List<EvidenceModel> evidenceModels;
    /**
     * One flag per evidence item at the same index; its size is fixed at construction, so it lines
     * up with evidenceModels only while that list keeps its size.
     */
    public List<Boolean> checkedList;
    private Context context;
    private Integer panchId;
    private String[] sendToList ={};

    private QRCodeClickListener qrCodeClickListener;

    public interface QRCodeClickListener {
        void onQRCodeClick(EvidenceModel evidence);
    }

    public AssignTransportEvidenceAdapter(Integer panchId, List<EvidenceModel> evidenceModels, Context context, String[] sendToList) {
        this.evidenceModels = evidenceModels;
        // nCopies gives a fixed-size list, copied into an ArrayList so the checkbox listener can
        // call set; for 3 items it starts as [true, true, true].
        this.checkedList = new ArrayList(Collections.nCopies(evidenceModels.size(), true));
        this.context = context;
        this.panchId = panchId;
        this.sendToList = sendToList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.assign_transport_evidence_item, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        EvidenceModel model = evidenceModels.get(position);
        // The checkbox state comes from checkedList by position, so a recycled row shows the flag
        // of its new item rather than its previous one.
        holder.bind(context, model, checkedList.get(position));

        holder.qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrCodeClickListener.onQRCodeClick(model);

            }
        });
        holder.txtEditTextSendToName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSendToData(evidenceModels.get(position));
            }
        });
    }

    private void loadSendToData(EvidenceModel evidenceModel) {
        // The dialog opens with the first entry preselected, so pressing OK without choosing
        // stores sendToList[0].
        int selected = 0;
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme)
                .setSingleChoiceItems(sendToList, selected, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog alert = (AlertDialog) dialog;
                        int pos = alert.getListView().getCheckedItemPosition();
                        // Concatenating with "" stores the entry as a String; notifyDataSetChanged
                        // then redraws every row, and bind shows the new destination in the field.
                        evidenceModel.setDestination(""+sendToList[pos]);
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }).show();
        // The button is looked up after show(), because AlertDialog returns its buttons only once
        // the dialog has been created.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getColor(R.color.primary));
    }

    @Override
    public int getItemCount() {
        return evidenceModels.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView desc, type;
        CheckBox checkBox;
        ImageView qr;
        TextInputEditText txtEditTextSendToName;

        @SuppressLint("ClickableViewAccessibility")
        public Holder(@NonNull View itemView) {
            super(itemView);

            desc = itemView.findViewById(R.id.item_desc);
            type = itemView.findViewById(R.id.item_type);
            checkBox = itemView.findViewById(R.id.item_check);
            qr = itemView.findViewById(R.id.item_qr);
            txtEditTextSendToName = itemView.findViewById(R.id.txtEditTextSendToName);
            // The field is not focusable but stays clickable, so a tap opens the choice dialog
            // instead of the keyboard; its text is set only by bind.
            txtEditTextSendToName.setFocusable(false);
            txtEditTextSendToName.setClickable(true);

            checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
                int position = getAdapterPosition();
                // A holder that is not bound or is being removed reports NO_POSITION, and skipping
                // it keeps the write inside checkedList.
                if (position != RecyclerView.NO_POSITION) {
                    checkedList.set(position, b);
                }
            });
        }

        public void bind(Context context, EvidenceModel model, boolean check) {
            desc.setText(model.getEvidence_description() != null ? model.getEvidence_description() : "");
            type.setText(model.getEvidence_name() != null ? model.getEvidence_name() : "");
            checkBox.setChecked(check);
            // String concatenation shows a null destination as the text "null".
            txtEditTextSendToName.setText(""+model.getDestination());
        }
    }

    public void setQRCodeClickListener(QRCodeClickListener listener) {
        this.qrCodeClickListener = listener;
    }
}
