/*
 * Binds VisitStationModelNew rows into item_visit_req_new cards and shows the constructor's list
 * as is. Each bind fills the name, assigned date, unit and panch label, and colours the card by
 * its acknowledge value. It also sets a card listener that copies the row's name, unit, unit and
 * sub-unit IDs, user ID and panch IDs into Intent extras.
 */
package com.valmevan.mPolice.ems.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.VisitStationModelNew;
import com.valmevan.mPolice.ems.van_officer.VisitResuestActivity;

import java.util.List;

/**
 * Shows VisitStationModelNew rows with no filtering. Tapping a card opens VisitResuestActivity for
 * that row.
 */
public class VisitReqAdapter extends RecyclerView.Adapter<VisitReqAdapter.Holder> {
    /**
     * The list is held by reference, so the caller's list is what gets shown. Changes to it appear
     * only after a RecyclerView notify call.
     */
    private List<VisitStationModelNew> visitStationModels;
    /**
     * Used to read card colours and to start the activity from the card click.
     */
    private Context context;

    public VisitReqAdapter(List<VisitStationModelNew> visitStationModels, Context context) {
        this.visitStationModels = visitStationModels;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visit_req_new, parent, false);
        return new Holder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The model is final so the click listener below can read the row it was bound with.
        final VisitStationModelNew model = visitStationModels.get(position);

        if (model.getName() != null)
            holder.name.setText(model.getName());

        // The date is set only when the assigned date is non-empty, and it goes through
        // Utils.convertDateyyyymmddToddmmyyyy before display.
        if (model.getAssignedDate() != null && !model.getAssignedDate().isEmpty())
            holder.date.setText("" + Utils.convertDateyyyymmddToddmmyyyy( model.getAssignedDate()));

        if (model.getUnit() != null)
            holder.unit.setText(model.getUnit());

        if (model.getPanchIds() != null) {
            // The label is the crime number (or ""), a space, then the panchnama number, with the
            // literal "null" replaced by a space. For example "45" and "P3" give "45 P3". The
            // middle space is always there, so panchLabel is never empty.
            String panchLabel = (model.getCrime_number() != null && !model.getCrime_number().isEmpty() ? model.getCrime_number() : "") + " " + (model.getPanchnama_number().equals("null") ? " " : "" + model.getPanchnama_number());
            if (panchLabel != null && !panchLabel.isEmpty())
                holder.panchId.setText(panchLabel);
        }


        // A new listener replaces the old one on every bind, so a recycled card opens the row it
        // now shows. The extras keys are "name", "unit", "unit_id", "sub_unit_id", "user_id" and
        // "panch_ids".
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VisitResuestActivity.class);
                intent.putExtra("name", model.getName());
                intent.putExtra("unit", model.getUnit());
                intent.putExtra("unit_id", model.getUnitId());
                intent.putExtra("sub_unit_id", model.getSubUnitId());
                intent.putExtra("user_id", model.getUserId());
                intent.putExtra("panch_ids", model.getPanchIds());
                context.startActivity(intent);
            }
        });


        // An acknowledge value of 1 turns the card green and shows the image. Any other value,
        // including null, makes it white and hides the image. Both branches set both views, so
        // recycled cards are fully reset.
        if (model.getAcknowledge() != null && model.getAcknowledge().equals(1)) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.green));
            holder.imageView.setVisibility(View.VISIBLE);

        }else {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            holder.imageView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Returns the list size, which is 0 for an empty list.
        if (visitStationModels.size() > 0)
            return visitStationModels.size();
        else
            return 0;
    }

    /**
     * Holds the card's views, looked up once when a card is inflated, so binding reuses them.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView name, date, unit, panchId;
        ImageView imageView;
        CardView cardView;

        public Holder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.req_name);
            date = itemView.findViewById(R.id.req_date);
            unit = itemView.findViewById(R.id.req_unit);
            cardView = itemView.findViewById(R.id.req_container);
            panchId = itemView.findViewById(R.id.req_panch_ids);
            imageView = itemView.findViewById(R.id.imageView4);

        }
    }
}
