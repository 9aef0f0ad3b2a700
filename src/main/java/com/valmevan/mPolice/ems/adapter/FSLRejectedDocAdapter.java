/*
 * Lists visit-station records as cards showing a name, dates, a destination, the evidence name and
 * a crime/evidence label, together with Verify and Acknowledge buttons. How those buttons look,
 * and whether they respond to taps, depends on each record's verify and acknowledge codes. A tap
 * is passed to the supplied CustomViewClickListener with the row position and an action string,
 * "verify" or "ack". onBindViewHolder first resets both buttons to visible with no handler, then
 * adds handlers back only for records in the matching state. setData and setModelPosition both
 * change the list and redraw every row.
 */
package com.valmevan.mPolice.ems.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.VisitStationModelNew;

import java.util.List;

public class FSLRejectedDocAdapter extends RecyclerView.Adapter<FSLRejectedDocAdapter.Holder> {

    private Context context;
    private List<VisitStationModelNew> visitStationModels;
     /**
      * Receives button taps as (view, position, action), where action is "verify" or "ack".
      */
     CustomViewClickListener listener;


    public FSLRejectedDocAdapter(List<VisitStationModelNew> visitStationModels, Context context ,CustomViewClickListener listener) {

        this.visitStationModels= visitStationModels;
        this.context= context;
        this.listener= listener;

    }

    /**
     * Keeps the caller's list reference without copying it, so setModelPosition later writes into
     * that same list.
     */
    public void setData(List<VisitStationModelNew> visitStationModels){
        this.visitStationModels= visitStationModels;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_visit_req_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FSLRejectedDocAdapter.Holder holder, int position) {

        // The reset comes first because holders are reused. Without it, a button could keep
        // another row's handler and report that row's position.
        holder.btnAck.setVisibility(View.VISIBLE);
    holder.btnVerify.setVisibility(View.VISIBLE);
        holder.btnAck.setOnClickListener(null);
        holder.btnVerify.setOnClickListener(null);
        VisitStationModelNew vsmn= visitStationModels.get(position);

        if (vsmn.getName() != null) {
            holder.name.setText(vsmn.getUnit());
        }
        // Text fields are only set when their value is present. When a value is missing, the
        // reused view keeps the previous row's text.
        if (vsmn.getCreated_dt() != null && !vsmn.getCreated_dt().isEmpty()) {
            holder.date.setText("" + Utils.parseDateToddMMyyyy(vsmn.getCreated_dt()));
        }
        if (vsmn.getAssignedDate() != null) {
            holder.assignedDate.setText("" + Utils.parseDateToddMMyyyy(vsmn.getAssignedDate()));
        }
        if (vsmn.getDestination() != null) {
            holder.destination.setText(vsmn.getDestination());
        }

        // The req_unit view shows the evidence name taken from getEv_name.
        holder.unit.setText(vsmn.getEv_name());

        // The id label, card colour and button visibility below are only set when panch ids are
        // present. Otherwise the reused holder keeps whatever the last row set.
        if (vsmn.getPanchIds() != null) {

            String crime_en = (vsmn.getCrime_number() != null && !vsmn.getCrime_number().isEmpty()) ? vsmn.getCrime_number() : "";
            // A panchnama number that is the literal string "null" becomes a space. For example,
            // crime "CR12" with panchnama "5" gives "CR12 5".
            String pnchNo = crime_en+" "+("null".equals(vsmn.getPanchnama_number()) ? " " : ""+vsmn.getPanchnama_number());

            if (!pnchNo.isEmpty()) {
                holder.panchId.setText(vsmn.getCrime_number()+"/"+vsmn.getEvidence_id());
            }

            // The crime number takes priority: crime "CR12" with evidence id "7" reads "CR12/7".
            // Without a crime number, the evidence id alone is shown. If both are missing, the
            // label keeps its previous text.
            if (vsmn.getCrime_number() != null) {
                holder.panchId.setText(vsmn.getCrime_number()+"/"+vsmn.getEvidence_id());
            } else if (vsmn.getEvidence_id() != null && !vsmn.getEvidence_id().isEmpty()) {
                holder.panchId.setText(vsmn.getEvidence_id());
            }


            // Acknowledge code 4 turns the card green and hides both buttons. Any other value,
            // including null, gives a white card with both buttons shown.
            if(vsmn.getAcknowledge()!=null && vsmn.getAcknowledge().equals(4))
            {
                holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.green));
                holder.btnAck.setVisibility(View.GONE);
                holder.btnVerify.setVisibility(View.GONE);
            }
            else {
                holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                holder.btnAck.setVisibility(View.VISIBLE);
                holder.btnVerify.setVisibility(View.VISIBLE);
            }



            // Verify values below 3 get a tap handler. Values of 3 or more keep the handler that
            // was cleared at the top, so a tap does nothing.
            if (vsmn.getVerify()<3){
                holder.btnVerify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position captured at bind time. Every list change here calls
                        // notifyDataSetChanged, which rebinds the rows so the captured value is
                        // refreshed.
                        listener.onClick(v,position,"verify");
                    }
                });
            }

            // A verify value of exactly 3 restyles the button as "Verified" and shows the image.
            // Any other value gets the layout's "Verify" button back.
            if (vsmn.getVerify()==3){
                holder.btnVerify.setBackgroundColor(context.getResources().getColor(R.color.green));
                holder.btnVerify.setText("Verified");
                holder.imageView.setVisibility(View.VISIBLE);
                holder.btnVerify.setTextColor(Color.BLACK);
            } else {
                holder.btnVerify.setBackgroundColor(context.getResources().getColor(R.color.primary));
                holder.btnVerify.setText("Verify");
                holder.imageView.setVisibility(View.GONE);
                holder.btnVerify.setTextColor(Color.WHITE);
            }
            // Only acknowledge codes 2 and 3 make Acknowledge clickable. Code 4 hides the button,
            // and any other code leaves it visible with no handler.
            if (vsmn.getAcknowledge() != null && (vsmn.getAcknowledge().intValue()==3 || vsmn.getAcknowledge().intValue()==2)){
                holder.btnAck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v,position,"ack");
                    }
                });

            }

        }


    }

    @Override
    public int getItemCount() {
        return visitStationModels.size() > 0 ? visitStationModels.size() : 0;
    }

    /**
     * Replaces one record in place and then redraws all rows. pos must be a valid index of the
     * current list, or List.set throws.
     */
    public void setModelPosition(int pos,VisitStationModelNew vsmn)
    {
        this.visitStationModels.set(pos,vsmn);
        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView name, date,unit;
        CardView cardView;
        TextView panchId;

        TextView assignedDate;

        ImageView imageView;
        TextView destination;
        Button btnVerify;
        Button btnAck;

        public Holder(@NonNull View itemView) {

            super(itemView);

            name = itemView.findViewById(R.id.req_name);
            date = itemView.findViewById(R.id.req_date);
            unit = itemView.findViewById(R.id.req_unit);
            cardView = itemView.findViewById(R.id.req_container);
            panchId = itemView.findViewById(R.id.req_panch_ids);
            imageView = itemView.findViewById(R.id.imageView4) ;
            assignedDate = itemView.findViewById(R.id.tv_assign_date);
            destination = itemView.findViewById(R.id.tv_destination);
            btnVerify =itemView.findViewById(R.id.btnVerify);
            btnAck =itemView.findViewById(R.id.btn_ack);



        }
    }
}
