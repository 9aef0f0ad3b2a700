/*
 * Shows a searchable list of VisitStationModelNew rows, one card per row, inflated from
 * item_fsl_evd_list. The constructor keeps the given list under two fields: nameList stays the
 * full source, while visitStationModels is what the RecyclerView reads and what the filter swaps
 * out. getFilter searches nameList, and publishResults replaces visitStationModels and redraws
 * every row, so binding and the item count follow the latest filter result. filterValueStatus only
 * picks which fields a later search looks at; it does not rerun the filter itself.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.model.VisitStationModelNew;

import java.util.ArrayList;
import java.util.List;

public class VanFSLEvdListADapter extends RecyclerView.Adapter<VanFSLEvdListADapter.Holder> implements Filterable {

    CustomViewClickListener listener;
    private List<VisitStationModelNew> visitStationModels;
    /**
     * Full, unfiltered source. It starts as the same instance as visitStationModels and is never
     * reassigned here, so every search starts from all rows.
     */
    private List<VisitStationModelNew> nameList;
    private Context context;
    /**
     * Search mode set through filterValueStatus: "RequestedDate", "DeliveryDate", or anything else
     * (including null) for a search over all fields.
     */
    private String filterValue;

    public VanFSLEvdListADapter(List<VisitStationModelNew> visitStationModels, Context context, CustomViewClickListener listener) {
        this.visitStationModels = visitStationModels;
        this.context = context;
        this.listener = listener;
        // This assigns the caller's list reference rather than a copy, so until the first filter
        // run both fields point at the same list object.
        nameList = visitStationModels;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fsl_evd_list, parent, false);
        return new VanFSLEvdListADapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Rows are read from the filtered list, so position refers to the current search result,
        // not to nameList.
        final VisitStationModelNew vsmn = visitStationModels.get(position);

        // Each field sets text on both branches because holders are recycled; leaving a view
        // untouched would show the previous row's value.
        if (vsmn.getUnit() != null) {
            holder.name.setText(vsmn.getUnit());
        } else holder.name.setText("");
        if (vsmn.getAssignedDate() != null && !vsmn.getAssignedDate().isEmpty()) {
            holder.date.setText(vsmn.getAssignedDate());
        } else holder.date.setText("");
        if (vsmn.getDestination() != null && !vsmn.getDestination().isEmpty()) {
            holder.destination.setText(vsmn.getDestination());
        } else holder.destination.setText("");
        if (vsmn.getEv_name() != null && !vsmn.getEv_name().isEmpty()) {
            holder.unit.setText(vsmn.getEv_name());
        } else holder.unit.setText("");
        // The whole delivery-date row is hidden when the value is null, empty or the literal
        // string "null", rather than showing an empty label.
        if (vsmn.getDelivery_date() != null && !vsmn.getDelivery_date().isEmpty() && !vsmn.getDelivery_date().equals("null")) {
            holder.tv_delivery_date.setText("" + vsmn.getDelivery_date());
            holder.rl_delivery_date.setVisibility(View.VISIBLE);
        } else {
            holder.tv_delivery_date.setText("");
            holder.rl_delivery_date.setVisibility(View.GONE);
        }

        // With a crime number the id reads "crime/evidence", or the crime number alone when there
        // is no evidence id. For example, crime "12" and evidence
        // "E5" give "12/E5". Otherwise the evidence id is shown alone when it is non-empty.
        if (vsmn.getCrime_number() != null) {
            holder.panchId.setText(vsmn.getEvidence_id() != null ? vsmn.getCrime_number() + "/" + vsmn.getEvidence_id() : vsmn.getCrime_number());
        } else if (vsmn.getEvidence_id() != null && !vsmn.getEvidence_id().isEmpty()) {
            holder.panchId.setText(vsmn.getEvidence_id());
        } else holder.panchId.setText("");


    }

    /**
     * Only stores the mode; the caller must run getFilter().filter(...) again before the shown
     * list reflects it.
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
                List<VisitStationModelNew> results = nameList;

                // An empty query restores the full list by handing back nameList itself.
                if (charString.isEmpty()) {

                    results = nameList;

                } else {

                    List<VisitStationModelNew> filteredList = new ArrayList<>();

                    // Each row is tested with a case-insensitive substring match against the
                    // lower-cased query, so "lab" finds a unit of "FSL Lab".
                    for (VisitStationModelNew row : nameList) {

                        String unit = row.getUnit();
                        String ev_name = row.getEv_name();
                        String destination = row.getDestination();
                        String assignDate = row.getAssignedDate();
                        String deliveryDate = row.getDelivery_date();
                        String crime_number = row.getCrime_number();
                        String evidence_id = row.getEvidence_id();

                        // Null, empty and the literal "null" all become "". Because the query is
                        // non-empty in this branch, "".contains(query) is false, so such fields
                        // never match.
                        if (unit == null || unit.isEmpty() || unit.equals("null")) {
                            unit = "";
                        }
                        if (ev_name == null || ev_name.isEmpty() || ev_name.equals("null")) {
                            ev_name = "";
                        }
                        if (destination == null || destination.isEmpty() || destination.equals("null")) {
                            destination = "";
                        }
                        if (assignDate == null || assignDate.isEmpty() || assignDate.equals("null")) {
                            assignDate = "";
                        }
                        if (deliveryDate == null || deliveryDate.isEmpty() || deliveryDate.equals("null")) {
                            deliveryDate = "";
                        }
                        if (crime_number == null || crime_number.isEmpty() || crime_number.equals("null")) {
                            crime_number = "";
                        }
                        if (evidence_id == null || evidence_id.isEmpty() || evidence_id.equals("null")) {
                            evidence_id = "";
                        }


                        // With mode "RequestedDate" only the assigned date is searched, and with
                        // "DeliveryDate" only the delivery date; any other mode, or none, searches
                        // all seven fields. For example, mode "DeliveryDate" with query "05" keeps
                        // a row only if its delivery date contains "05", even when its evidence id
                        // does too.
                        if (filterValue != null && !filterValue.isEmpty()) {
                            if (filterValue.equals("RequestedDate")) {
                                if (assignDate.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            } else if (filterValue.equals("DeliveryDate")) {
                                if (deliveryDate.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            } else {
                                if (unit.toLowerCase().contains(charString.toLowerCase()) || ev_name.toLowerCase().contains(charString.toLowerCase())
                                        || destination.toLowerCase().contains(charString.toLowerCase())
                                        || assignDate.toLowerCase().contains(charString.toLowerCase())
                                        || deliveryDate.toLowerCase().contains(charString.toLowerCase())
                                        || crime_number.toLowerCase().contains(charString.toLowerCase())
                                        || evidence_id.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            }
                        } else {
                            if (unit.toLowerCase().contains(charString.toLowerCase()) || ev_name.toLowerCase().contains(charString.toLowerCase())
                                    || destination.toLowerCase().contains(charString.toLowerCase())
                                    || assignDate.toLowerCase().contains(charString.toLowerCase())
                                    || deliveryDate.toLowerCase().contains(charString.toLowerCase())
                                    || crime_number.toLowerCase().contains(charString.toLowerCase())
                                    || evidence_id.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                        // The assignment sits inside the loop, so with an empty nameList results
                        // stays nameList, which is empty as well; otherwise it ends as the new
                        // list.
                        results = filteredList;
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the reference instead of editing the list leaves nameList whole for
                // the next search. notifyDataSetChanged rebinds every row because no per-item
                // changes are computed.
                visitStationModels = (List<VisitStationModelNew>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }

    @Override
    public int getItemCount() {
        // Returns the size of the current filtered list; both branches give the same number, and
        // an empty list gives 0.
        if (visitStationModels.size() > 0)
            return visitStationModels.size();
        else return 0;
    }

    /**
     * Looks up each row's views once when the row is created, so onBindViewHolder can set them
     * without repeated findViewById calls.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView name;
        TextView date;
        TextView unit;
        CardView cardView;
        TextView panchId;
        ImageView imageView;
        TextView destination;
        TextView tv_delivery_date;
        private RelativeLayout rl_delivery_date;

        public Holder(View itemView) {
            super(itemView);
            tv_delivery_date = itemView.findViewById(R.id.tv_delivery_date);
            name = itemView.findViewById(R.id.req_name);
            date = itemView.findViewById(R.id.req_date);
            unit = itemView.findViewById(R.id.req_unit);
            cardView = itemView.findViewById(R.id.req_container);
            panchId = itemView.findViewById(R.id.req_panch_ids);
            imageView = itemView.findViewById(R.id.imageView4);
            destination = itemView.findViewById(R.id.tv_destination);
            rl_delivery_date = itemView.findViewById(R.id.rl_delivery_date);
        }
    }

}
