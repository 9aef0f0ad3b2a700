/*
 * Binds VisitStationModelNew rows into item_fsl_evd_list cards and narrows them with a text
 * filter. The adapter keeps two list fields that start as the same list: the filter always
 * searches the source list, and publishResults swaps only the shown list, which onBindViewHolder
 * and getItemCount read. filterValueStatus picks which fields a filter pass searches. The value is
 * read when a pass runs, so setting it after a pass only affects later passes. Matching is a
 * case-insensitive substring test on text fields, with null, empty and "null" values all counting
 * as empty.
 */
package com.valmevan.mPolice.ems.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.model.VisitStationModelNew;

import java.util.ArrayList;
import java.util.List;

public class VanWareHouseEvdListADapter extends RecyclerView.Adapter<VanWareHouseEvdListADapter.Holder> implements Filterable {
    /**
     * visitStationModels is the list currently shown, possibly a filtered subset; nameList is the
     * full source list that every filter pass searches.
     */
    private List<VisitStationModelNew> visitStationModels, nameList;
    private Context context;
    private String filterValue;
    CustomViewClickListener listener;

    public VanWareHouseEvdListADapter(List<VisitStationModelNew> visitStationModels, Context context,
                                      CustomViewClickListener listener) {
        this.visitStationModels = visitStationModels;
        this.context = context;
        this.listener = listener;
        // Both fields point to the caller's list at first, so until a filter runs every row of
        // that list is shown.
        this.nameList = visitStationModels;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fsl_evd_list, parent, false);
        return new Holder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // position indexes the shown list, so after filtering it is a position within the matches,
        // not within the full list.
        final VisitStationModelNew model = visitStationModels.get(position);

        // The name view shows the unit, and the name's null check decides which branch runs. Every
        // branch here sets the text, so a recycled holder never keeps an earlier row's values.
        if (model.getName() != null)
            holder.name.setText(model.getUnit());
        else
            holder.name.setText("");
        if (model.getDestination() != null)
            holder.destination.setText(model.getDestination());
        else
            holder.destination.setText("");

        if (model.getAssignedDate() != null && !model.getAssignedDate().isEmpty())
            holder.date.setText(model.getAssignedDate());
        else
            holder.date.setText("");

        // The delivery date row appears only for a non-null, non-empty value that is not the
        // literal "null". Otherwise View.GONE hides it and the card gives up its space.
        if (model.getDelivery_date() != null && !model.getDelivery_date().isEmpty() && !model.getDelivery_date().equals("null")) {
            holder.tv_delivery_date.setText("" + model.getDelivery_date());
            holder.rl_delivery_date.setVisibility(View.VISIBLE);
        } else {
            holder.tv_delivery_date.setText("");
            holder.rl_delivery_date.setVisibility(View.GONE);
        }

        holder.unit.setText(model.getEv_name());

        // With a crime number the label is "crime/evidence", so "45" and "E7" give "45/E7".
        // Without one it is the evidence ID alone if non-empty, or else it is cleared.
        if (model.getCrime_number() != null) {
            holder.panchId.setText(model.getCrime_number() + "/" + model.getEvidence_id());
        } else if (model.getEvidence_id() != null && !model.getEvidence_id().isEmpty()) {
            holder.panchId.setText(model.getEvidence_id());
        } else {
            holder.panchId.setText("");
        }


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
     * Holds the card's views, looked up once when a card is inflated, so binding a recycled card
     * needs no findViewById calls.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView name, date, unit, panchId, destination, tv_delivery_date;
        ImageView imageView;
        CardView cardView;
        private RelativeLayout rl_delivery_date;

        public Holder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.req_name);
            date = itemView.findViewById(R.id.req_date);
            unit = itemView.findViewById(R.id.req_unit);
            cardView = itemView.findViewById(R.id.req_container);
            panchId = itemView.findViewById(R.id.req_panch_ids);
            destination = itemView.findViewById(R.id.tv_destination);
            imageView = itemView.findViewById(R.id.imageView4);
            rl_delivery_date = itemView.findViewById(R.id.rl_delivery_date);
            tv_delivery_date = itemView.findViewById(R.id.tv_delivery_date);
        }

    }
    /**
     * "RequestedDate" limits matching to the assigned date and "DeliveryDate" to the delivery
     * date. Null, empty or any other value searches all seven fields.
     */
    public void filterValueStatus(String filterValue) {
        this.filterValue = filterValue;
    }
    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Each pass reads nameList and the current
        // filterValue, so it does not depend on the result of an earlier pass.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<VisitStationModelNew> result = nameList;
                // An empty query returns the full source list, which restores every row.
                if (charString.isEmpty()) {
                    result = nameList;
                } else {
                    List<VisitStationModelNew> filteredList = new ArrayList<>();
                    for (VisitStationModelNew row : nameList) {
                        String unit = row.getUnit();
                        String name = row.getEv_name();
                        String area = row.getDestination();
                        String date = row.getAssignedDate();
                        String deliveryDate = row.getDelivery_date();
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
                        if (deliveryDate == null || deliveryDate.isEmpty() || deliveryDate.equals("null")) {
                            deliveryDate = "";
                        }
                        if (crimeNumber == null || crimeNumber.isEmpty() || crimeNumber.equals("null")) {
                            crimeNumber = "";
                        }
                        if (evidenceId == null || evidenceId.isEmpty() || evidenceId.equals("null")) {
                            evidenceId = "";
                        }


                        // Each field and the query are lower-cased before the contains test. For
                        // example, with "DeliveryDate" set, the query "03" keeps a row whose
                        // delivery date text contains "03".
                        if (filterValue != null && !filterValue.isEmpty()) {
                            if (filterValue.equals("RequestedDate")) {
                                if (date.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            } else if(filterValue.equals("DeliveryDate")){
                                if (deliveryDate.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            }else {
                                // This branch is used when filterValue is set but is neither of
                                // the two names above, and it matches the same way as having no
                                // selector.
                                if (unit.toLowerCase().contains(charString.toLowerCase()) ||
                                        name.toLowerCase().contains(charString.toLowerCase()) ||
                                        area.toLowerCase().contains(charString.toLowerCase()) ||
                                        date.toLowerCase().contains(charString.toLowerCase()) ||
                                        deliveryDate.toLowerCase().contains(charString.toLowerCase()) ||
                                        crimeNumber.toLowerCase().contains(charString.toLowerCase()) ||
                                        evidenceId.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            }
                        } else {
                            // Without a selector a row matches when any one of the seven
                            // normalised fields contains the query. Query "nor" keeps a row whose
                            // unit is "North" even if every other field is empty.
                            if (unit.toLowerCase().contains(charString.toLowerCase()) ||
                                    name.toLowerCase().contains(charString.toLowerCase()) ||
                                    area.toLowerCase().contains(charString.toLowerCase()) ||
                                    date.toLowerCase().contains(charString.toLowerCase()) ||
                                    deliveryDate.toLowerCase().contains(charString.toLowerCase()) ||
                                    crimeNumber.toLowerCase().contains(charString.toLowerCase()) ||
                                    evidenceId.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }

                        // This runs after each row, so after the loop result holds every match. If
                        // nothing matched it is an empty list and no rows are shown.
                        result = filteredList;
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Only the shown list is replaced. nameList stays whole, so the next query, or an
                // empty one, still sees every row.
                visitStationModels = (List<VisitStationModelNew>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}
