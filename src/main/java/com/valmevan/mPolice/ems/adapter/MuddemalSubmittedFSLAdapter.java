/*
 * Shows evidence records as rows with a description, a name, a destination role and a report
 * indicator, and each row has a check box that starts ticked. The adapter keeps checkedList in
 * step with evidenceModels by position. The check box listener writes to it, and bind reads from
 * it. QR and attachment icon taps go to the listener set through setQRCodeClickListener. Tapping
 * the row itself opens ViewMuddemalEvidenceWithReportActivity with the record serialised by Gson.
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

public class MuddemalSubmittedFSLAdapter extends RecyclerView.Adapter<MuddemalSubmittedFSLAdapter.Holder>
{
    private List<EvidenceModel>evidenceModels;
    /**
     * Index i holds the tick state of row i. Its size is fixed at construction to
     * evidenceModels.size(), and notifyRowByPos only replaces items, so the two lists stay the
     * same length.
     */
    public List<Boolean>checkedList;
    /**
     * Stays null until setQRCodeClickListener is called.
     */
    private QRCodeClickListener qrCodeClickListener;
    private Context context;
    private Integer panchId;
    private String[] sendToList={"FSL","WAREHOUSE","MUDDEMAL KARKUN"};

    public MuddemalSubmittedFSLAdapter(Integer panchId,List<EvidenceModel> evidenceModels, Context context)
    {
        this.evidenceModels=evidenceModels;
        // Collections.nCopies returns an immutable list, so it is copied into an ArrayList to
        // allow set() from the check box listener. Every row starts ticked.
        checkedList=new ArrayList<>(Collections.nCopies(evidenceModels.size(),true));
        this.context=context;
        this.panchId=panchId;
    }

    /**
     * Replaces the item in place and redraws every row. The checkedList entry at that position is
     * left alone, so the tick survives the swap. The position must already exist, or List.set
     * throws.
     */
    public void notifyRowByPos(EvidenceModel model,int position)
    {
        evidenceModels.set(position,model);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent,int i)
    {
        LayoutInflater inflater= LayoutInflater.from(parent.getContext());
        View view=inflater.inflate(R.layout.muddemal_submitted_fsl_list_ietm,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder,int position)
    {
        EvidenceModel model = evidenceModels.get(position);

        // The position here is the bound row's index and is used to read checkedList. The same
        // index is also passed on to the attachment callback.
        holder.bind(context, model,checkedList.get(position), position);

        // The listener captures this bind's model and is replaced on every bind, so a recycled
        // holder never reports the item it showed before.
        holder.qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrCodeClickListener.onQRCodeClick(model);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return evidenceModels.size();
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        ImageView qr,imgReportExistOrNot,imgAttachmentBtn;
        CheckBox checkBox;
        TextView desc, type,txtDestination;

        public Holder(@NonNull View itemView)
        {
            super(itemView);
            desc=itemView.findViewById(R.id.item_desc);
            type=itemView.findViewById(R.id.item_type);
            checkBox=itemView.findViewById(R.id.item_check);
            qr=itemView.findViewById(R.id.item_qr);
            imgAttachmentBtn=itemView.findViewById(R.id.imgAttachmentBtn);
            imgReportExistOrNot=itemView.findViewById(R.id.imgReportExistOrNot);
            txtDestination=itemView.findViewById(R.id.txtDestination);

            // Registered once per holder. It reads getAdapterPosition at change time rather than a
            // bind-time index, because the holder is reused for different rows.
            checkBox.setOnCheckedChangeListener((buttonView,isChecked) -> {

                int pos=getAdapterPosition();
                // NO_POSITION is seen while a row is being removed or not yet laid out. Writing at
                // that index would throw.
                if(pos!=RecyclerView.NO_POSITION)
                {
                    checkedList.set(pos,isChecked);
                }
            });
        }

        public void bind(Context context, EvidenceModel model, boolean isChecked, int position) {
            desc.setText(model.getEvidence_description()!=null ? model.getEvidence_description():"");
            type.setText(model.getEvidence_name()!=null ? model.getEvidence_name():"");
            // setChecked can fire the listener registered in the constructor. That listener writes
            // back the value just read from checkedList, so the list stays unchanged.
            checkBox.setChecked(isChecked);

            // A blank value, a null value or the literal text "null" all clear the field, so a
            // recycled row never keeps the previous row's destination.
            if(model.getTo_emp_role()!=null && !model.getTo_emp_role().isEmpty() && !model.getTo_emp_role().equals("null"))
                txtDestination.setText(""+model.getTo_emp_role());
            else
                txtDestination.setText("");

            //----------Report Exist or not Start----------
            if((model.getReports_doc()!=null && !model.getReports_doc().isEmpty() && !model.getReports_doc().equals("null")))
                imgReportExistOrNot.setVisibility(View.VISIBLE);
            else {
              // Reached only when reports_doc is blank, so the attachment flag alone can still
              // show the indicator. INVISIBLE rather than GONE keeps the icon's space in the row.
              if(model.isAttachmentStatus()){
                    imgReportExistOrNot.setVisibility(View.VISIBLE);
                }
                else  imgReportExistOrNot.setVisibility(View.INVISIBLE);
            }
            //----------Report Exist or not End----------

            imgAttachmentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time, not the position at click time.
                    if(qrCodeClickListener!=null)
                        qrCodeClickListener.onAttachmentClicked(model,position);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(model!=null) {
                        Intent intent = new Intent(context, ViewMuddemalEvidenceWithReportActivity.class);
                        // The whole model travels as one JSON string extra, next to a fixed marker
                        // value "fromServerEvidence".
                        intent.putExtra("evidenceData", new Gson().toJson(model));
                        intent.putExtra("fromLoadLocalOrServerEvidenceStatus","fromServerEvidence");
                        // Uses the Context given to the constructor. Starting an activity from a
                        // non-Activity context without FLAG_ACTIVITY_NEW_TASK throws on Android.
                        context.startActivity(intent);
                    }
                }
            });
        }
    }


    public void setQRCodeClickListener(QRCodeClickListener qrCodeClickListener)
    {
        this.qrCodeClickListener=qrCodeClickListener;
    }

    public interface QRCodeClickListener
    {
        void onQRCodeClick(EvidenceModel model);
        void onAttachmentClicked(EvidenceModel model,int pos);
    }
}
