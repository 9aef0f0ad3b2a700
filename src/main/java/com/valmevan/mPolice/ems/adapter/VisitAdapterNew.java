/*
 * Binds VisitStationModelNew rows into item_visit_req_new cards that have Verify and Acknowledge
 * buttons, and narrows them with a text filter. A button tap goes to the VanOfcVerifyAck listener
 * with the bound position, the action string "verify" or "ack", and the row's model. The caller
 * can then put an updated model back at that position with setModelPosition. The shown list and
 * the source list begin as the same list: getFilter always searches the source and replaces only
 * the shown list. filterValueStatus picks the fields a filter pass searches.
 */
package com.valmevan.mPolice.ems.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.interfaces.VanOfcVerifyAck;
import com.valmevan.mPolice.ems.model.VisitStationModelNew;

import java.util.ArrayList;
import java.util.List;

public class VisitAdapterNew extends RecyclerView.Adapter<VisitAdapterNew.Holder> implements Filterable {
    private List<VisitStationModelNew> visitStationModels, nameList;
    private Context context;
    private String filterValue;
    /**
     * Receives both button taps and tells them apart by the action string passed with them.
     */
    VanOfcVerifyAck listener;


    public VisitAdapterNew(List<VisitStationModelNew> visitStationModels, Context context,
                           VanOfcVerifyAck listener) {
        this.visitStationModels = visitStationModels;
        this.context = context;
        this.listener = listener;
        // Both fields point to the caller's list until the first filter pass, so all of its rows
        // are shown at first.
        this.nameList = visitStationModels;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visit_req_new, parent, false);
        return new Holder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // Both buttons are reset to visible first, so a holder recycled from an acknowledged row
        // gets them back. The acknowledge check below may hide them again.
        holder.btnAck.setVisibility(View.VISIBLE);
        holder.btnVerify.setVisibility(View.VISIBLE);

        final VisitStationModelNew model = visitStationModels.get(position);

        // The name view shows the unit, set only when the name is non-null. With no else branch,
        // the view keeps the layout's text or a recycled value.
        if (model.getName() != null)
            holder.name.setText(model.getUnit());

        // The requested view shows the created date and the assigned view shows the assigned date.
        // A null or empty value clears the view.
        if (model.getCreated_dt() != null && !model.getCreated_dt().isEmpty())
            holder.date.setText("" + model.getCreated_dt());
        else
            holder.date.setText("");

        if (model.getAssignedDate() != null && !model.getAssignedDate().isEmpty())
            holder.assignedDate.setText("" + model.getAssignedDate());
        else
            holder.assignedDate.setText("");

        if (model.getDestination() != null)
            holder.destination.setText(model.getDestination());

        holder.unit.setText(model.getEv_name());

        // The ack colouring, the verify styling and both click listeners are applied only when the
        // row has panch IDs.
        if (model.getPanchIds() != null) {
            // When both are non-null the label is "crime/evidence", so "45" and "E7" give "45/E7".
            // Otherwise it is the evidence ID alone if non-empty.
            if (model.getCrime_number() != null && model.getEvidence_id() != null) {
                holder.panchId.setText(model.getCrime_number() + "/" + model.getEvidence_id());
            } else if (model.getEvidence_id() != null && !model.getEvidence_id().isEmpty()) {
                holder.panchId.setText(model.getEvidence_id());
            }


            // An acknowledge value of 1 turns the card green and hides both buttons, so no action
            // can be started on that row. Any other value, including null, gives a white card with
            // both buttons visible.
            if (model.getAcknowledge() != null && model.getAcknowledge().equals(1)) {
                holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.green));
                holder.btnAck.setVisibility(View.GONE);
                holder.btnVerify.setVisibility(View.GONE);
            } else {
                holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                holder.btnAck.setVisibility(View.VISIBLE);
                holder.btnVerify.setVisibility(View.VISIBLE);
            }

            // A verified row (verify == 1) gets a null listener, so a recycled holder cannot fire
            // an earlier row's verify action. Other rows send "verify" with the position and model
            // captured at bind time.
            if (model.getVerify() != 1) {
                holder.btnVerify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        listener.onClick(view, position, "verify", model);
                    }
                });
            } else {
                holder.btnVerify.setOnClickListener(null);
            }

            // A verified row gets a green "Verified" button with black text, and the image is
            // shown. Any other row gets the layout's "Verify" button back, as a recycled holder
            // may still be styled for a verified row.
            if (model.getVerify() == 1) {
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


            // The ack listener is set only for rows not acknowledged. Acknowledged rows have the
            // ack button hidden above.
            if (model.getAcknowledge() == null || model.getAcknowledge() != 1) {

                holder.btnAck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        listener.onClick(view, position, "ack", model);
                    }
                });
            }
        }

    }

    /**
     * pos indexes the shown list, and all rows are redrawn afterwards. While unfiltered, the shown
     * list is the source list, so the new model also reaches later filter passes. After a filter,
     * only the filtered list gets the new entry.
     */
    public void setModelPosition(int pos, VisitStationModelNew visitStationModel) {
        visitStationModels.set(pos, visitStationModel);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns the size of the shown list, which is 0 when a filter matched nothing.
        if (visitStationModels.size() > 0)
            return visitStationModels.size();
        else
            return 0;
    }

    /**
     * Holds the card's views, looked up once when a card is inflated, including both action
     * buttons that binding restyles.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView name, date, unit, panchId, destination, assignedDate;
        ImageView imageView;
        CardView cardView;
        Button btnVerify, btnAck;

        public Holder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.req_name);
            date = itemView.findViewById(R.id.req_date);
            unit = itemView.findViewById(R.id.req_unit);
            cardView = itemView.findViewById(R.id.req_container);
            panchId = itemView.findViewById(R.id.req_panch_ids);
            imageView = itemView.findViewById(R.id.imageView4);
            assignedDate = itemView.findViewById(R.id.tv_assign_date);
            destination = itemView.findViewById(R.id.tv_destination);
            btnVerify = itemView.findViewById(R.id.btnVerify);
            btnAck = itemView.findViewById(R.id.btn_ack);
        }

    }

    /**
     * "RequestedDate" limits matching to the created date and "AssignedDate" to the assigned date.
     * Null, empty or any other value searches all seven fields.
     */
    public void filterValueStatus(String filterValue) {
        this.filterValue = filterValue;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<VisitStationModelNew> resultList = nameList;
                // An empty query returns the full source list, which restores every row.
                if (charString.isEmpty()) {
                    resultList = nameList;
                } else {
                    List<VisitStationModelNew> filteredList = new ArrayList<>();
                    for (VisitStationModelNew row : nameList) {
                        String unit = row.getUnit();
                        String name = row.getEv_name();
                        String area = row.getDestination();
                        String date = row.getCreated_dt();
                        String assignDate = row.getAssignedDate();
                        String crimeNumber = row.getCrime_number();
                        String evidenceId = row.getEvidence_id();

                        // Treat null, empty and "null" values as empty strings
                        if (unit == null || unit.isEmpty() || unit.equals("null")) {
                            unit = "";
                        }
                        if (name == null || name.isEmpty() || name.equals("null")) {
                            name = "";
                        }
                        if (area == null || area.isEmpty() || area.equals("null")) {
                            area = "";
                        }
                        if (date == null || date.isEmpty() || date.equals("null")) {
                            date = "";
                        }
                        if (assignDate == null || assignDate.isEmpty() || assignDate.equals("null")) {
                            assignDate = "";
                        }
                        if (crimeNumber == null || crimeNumber.isEmpty() || crimeNumber.equals("null")) {
                            crimeNumber = "";
                        }
                        if (evidenceId == null || evidenceId.isEmpty() || evidenceId.equals("null")) {
                            evidenceId = "";
                        }


                        // Matching lower-cases the field and the query and tests for a substring.
                        // With "RequestedDate" set, the query "03" keeps a row whose created date
                        // contains "03", whatever its assigned date is.
                        if (filterValue != null && !filterValue.isEmpty()) {
                            if (filterValue.equals("RequestedDate")) {
                                if (date.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            } else if (filterValue.equals("AssignedDate")) {
                                if (assignDate.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            } else {
                                if (unit.toLowerCase().contains(charString.toLowerCase()) ||
                                        name.toLowerCase().contains(charString.toLowerCase()) ||
                                        area.toLowerCase().contains(charString.toLowerCase()) ||
                                        date.toLowerCase().contains(charString.toLowerCase()) ||
                                        assignDate.toLowerCase().contains(charString.toLowerCase()) ||
                                        crimeNumber.toLowerCase().contains(charString.toLowerCase()) ||
                                        evidenceId.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            }
                        } else {
                            // Without a selector a row matches when any one of the seven
                            // normalised fields contains the query, so "E7" keeps a row by its
                            // evidence ID alone.
                            if (unit.toLowerCase().contains(charString.toLowerCase()) ||
                                    name.toLowerCase().contains(charString.toLowerCase()) ||
                                    area.toLowerCase().contains(charString.toLowerCase()) ||
                                    date.toLowerCase().contains(charString.toLowerCase()) ||
                                    assignDate.toLowerCase().contains(charString.toLowerCase()) ||
                                    crimeNumber.toLowerCase().contains(charString.toLowerCase()) ||
                                    evidenceId.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }

                        // This runs after each row, so after the loop resultList holds every
                        // match. If nothing matched it is an empty list and no rows are shown.
                        resultList = filteredList;
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Only the shown list is replaced, so nameList keeps every row for later queries.
                // setModelPosition writes into whichever list is shown.
                visitStationModels = (List<VisitStationModelNew>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}
