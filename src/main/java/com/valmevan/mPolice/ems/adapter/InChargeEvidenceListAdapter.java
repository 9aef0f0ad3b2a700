/*
 * Shows evidence rows from a list of EvidenceModel, with a parallel checkedList that holds one
 * check flag per row by index and starts with every row checked. onBindViewHolder passes each
 * model and its flag to Holder.bind. bind fills the text and the report indicator, and wires the
 * attachment button and the row tap. The QR icon is wired in onBindViewHolder itself. Check box
 * changes are written back into checkedList, and both button taps are reported through the
 * QRCodeClickListener. That listener must be set through setQRCodeClickListener before a QR icon
 * is tapped.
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
import com.valmevan.mPolice.ems.model.EvidenceModel;
import com.valmevan.mPolice.ems.muddemaal_carkoon.ViewMuddemalEvidenceWithReportActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists evidence rows, each with a check box, a QR button, a report upload button and a report
 * indicator. A tap on a row opens the evidence with its report.
 */
public class InChargeEvidenceListAdapter extends RecyclerView.Adapter<InChargeEvidenceListAdapter.Holder> {

    /**
     * Held by reference, so notifyRowByPos writes into the caller's list.
     */
    private List<EvidenceModel> evidenceModels;
    /**
     * Public, so other classes can read which rows are checked. It is kept the same size as
     * evidenceModels, because nothing here adds rows or removes them.
     */
    public List<Boolean> checkedList;
    private Context context;
    private Integer panchId;

    private QRCodeClickListener qrCodeClickListener;

    public InChargeEvidenceListAdapter(Integer panchId, List<EvidenceModel> evidenceModels, Context context) {
        this.evidenceModels = evidenceModels;
        // Collections.nCopies returns an unmodifiable list, so it is copied into an ArrayList to
        // let set() work in the check listener. For three items this gives [true, true, true].
        checkedList = new ArrayList<>(Collections.nCopies(evidenceModels.size(), true));
        this.context = context;
        this.panchId = panchId;
    }

    /**
     * pos must be a valid index. The row's check flag is left as it was, and notifyDataSetChanged
     * rebinds every row rather than only the one at pos.
     */
    public void notifyRowByPos(EvidenceModel evidenceModel, int pos) {
        evidenceModels.set(pos, evidenceModel);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public InChargeEvidenceListAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_incharge_evidence_list_item, parent, false);
        return new InChargeEvidenceListAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InChargeEvidenceListAdapter.Holder holder, int position) {
        EvidenceModel evidenceModel = evidenceModels.get(position);
        holder.bind(context, evidenceModel, checkedList.get(position), position);
        holder.qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the listener with no null check, so it has to be registered before the
                // first QR tap.
                qrCodeClickListener.onQRCodeClick(evidenceModel);
            }
        });

    }

    @Override
    public int getItemCount() {
        return evidenceModels.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView desc, type;
        CheckBox checkBox;
        ImageView qr;
        ImageView imgReportExistOrNot, imgAttachmentBtn;
        TextView txtDestination;


        public Holder(@NonNull View itemView) {
            super(itemView);

            desc = itemView.findViewById(R.id.item_desc);
            type = itemView.findViewById(R.id.item_type);
            checkBox = itemView.findViewById(R.id.item_check);
            qr = itemView.findViewById(R.id.item_qr);
            imgReportExistOrNot = itemView.findViewById(R.id.imgReportExistOrNot);
            imgAttachmentBtn = itemView.findViewById(R.id.imgAttachmentBtn);
            txtDestination = itemView.findViewById(R.id.txtDestination);

            // Registered once per holder. It reads getAdapterPosition at the moment of the change,
            // so a recycled holder writes to its current row. NO_POSITION, given while the holder
            // is detached or an update is pending, is skipped. The setChecked call in bind can
            // also fire this listener, which writes back the same value just read for that row.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    checkedList.set(pos, isChecked);
                }
            });
        }

        public void bind(@NonNull Context context, final EvidenceModel model, boolean check, int pos) {

            desc.setText(model.getEvidence_description() != null ? model.getEvidence_description() : "");
            type.setText(model.getEvidence_name() != null ? model.getEvidence_name() : "");

            checkBox.setChecked(check);

            // The literal text "null" counts as no role. In that case the destination text is
            // cleared.
            if (model.getTo_emp_role() != null && !model.getTo_emp_role().isEmpty() && !model.getTo_emp_role().equals("null")) {
                txtDestination.setText("" + model.getTo_emp_role());
            } else {
                txtDestination.setText("");
            }


            // The indicator shows if reports_doc holds a real value or attachmentStatus is true.
            // For example, a null doc with attachmentStatus true is still shown. INVISIBLE keeps
            // the icon's layout space so the row does not shift.
            if (model.getReports_doc() != null && !model.getReports_doc().isEmpty() && !model.getReports_doc().equals("null")) {
                imgReportExistOrNot.setVisibility(View.VISIBLE);
            } else {
                if (model.isAttachmentStatus()) {
                    imgReportExistOrNot.setVisibility(View.VISIBLE);
                } else {
                    imgReportExistOrNot.setVisibility(View.INVISIBLE);
                }
            }

            // The row's report button hands the evidence and its position to the screen, which
            // uploads the picked report and marks that row.
            imgAttachmentBtn.setOnClickListener(v -> {
                // The null check lets the row render and click with no listener set. pos is the
                // position captured at bind time.
                if (qrCodeClickListener != null) qrCodeClickListener.onAttachmentClicked(model, pos);
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model != null) {
                        // The whole model is serialized with Gson into the "evidenceData" extra.
                        // The "fromServerEvidence" marker tells the opened screen where the data
                        // came from.
                        Intent resignationActivity = new Intent(context, ViewMuddemalEvidenceWithReportActivity.class);
                        resignationActivity.putExtra("evidenceData", new Gson().toJson(model));
                        resignationActivity.putExtra("fromLoadLocalOrServerEvidenceStatus", "fromServerEvidence");
                        context.startActivity(resignationActivity);
                    }


                }
            });

        }


    }

    /**
     * Callbacks from a row: onAttachmentClicked gets the model and its bind-time position, and
     * onQRCodeClick gets only the model.
     */
    public interface QRCodeClickListener {

        void onAttachmentClicked(EvidenceModel evidenceModel, int pos);

        void onQRCodeClick(EvidenceModel evidenceModel);

    }

    public void setQRCodeClickListener(QRCodeClickListener qrCodeClickListener) {
        this.qrCodeClickListener = qrCodeClickListener;
    }

}
