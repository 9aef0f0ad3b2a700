/*
 * Lists VisitStationModelNew items, one card per item inflated from item_fsl_office_list, and lets
 * the user search them and pick items by tapping. nameList holds the full source and
 * visitStationModels the currently shown subset; getFilter computes a subset from nameList, and
 * publishResults swaps it in and redraws. Binding shows a status icon and a delivery date based on
 * getDelivery_status. A tap reaches the OfficerOnClickListerner only for items with non-null panch
 * ids whose status is neither 1 nor 2. filterValueStatus chooses between requested-date,
 * collected-date and all-field search for the next filter run.
 */
package com.valmevan.mPolice.ems.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.interfaces.OfficerOnClickListerner;
import com.valmevan.mPolice.ems.model.VisitStationModelNew;

import java.util.ArrayList;
import java.util.List;

public class VanSubmitToFSLAdapter extends RecyclerView.Adapter<VanSubmitToFSLAdapter.Holder> implements Filterable {
    private List<VisitStationModelNew> visitStationModels;
    /**
     * Full source list, the same instance passed to the constructor; searches always start from it
     * and it is never replaced.
     */
    private List<VisitStationModelNew> nameList;
    private Context context;
    private OfficerOnClickListerner listener;
    /**
     * Search mode: "RequestedDate" (created date), "CollectedDate" (acknowledge date), otherwise
     * all fields.
     */
    private String filterValue;

    public VanSubmitToFSLAdapter(List<VisitStationModelNew> visitStationModels, Context context, OfficerOnClickListerner listener) {
        this.visitStationModels = visitStationModels;
        this.context = context;
        this.listener = listener;
        nameList = visitStationModels;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fsl_office_list, parent, false);
        return new VanSubmitToFSLAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {


        // Position indexes the filtered list, and the same position is later passed to the
        // listener, so it refers to the shown rows, not to nameList.
        final VisitStationModelNew model = visitStationModels.get(position);

        //visit station details
        if (model.getName() != null) {
            holder.name.setText(model.getUnit());
        }
        // A null, empty or literal "null" created date clears the date view, so a recycled card
        // shows no leftover date.
        if (model.getCreated_dt() != null && !model.getCreated_dt().isEmpty() && !model.getCreated_dt().equals("null")) {
            holder.date.setText(model.getCreated_dt());
        } else holder.date.setText("");

        if (model.getDestination() != null) {
            holder.destination.setText(model.getDestination());
        }
        // The acknowledge date fills the collected-date view, with the same handling of null,
        // empty and "null".
        if (model.getAcknowledge_date() != null && !model.getAcknowledge_date().isEmpty() && !model.getAcknowledge_date().equals("null")) {
            holder.tvCollectedDate.setText("" + model.getAcknowledge_date());
        } else holder.tvCollectedDate.setText("");

        // Defaults set before the status branches: delivery text visible, delivery row hidden. A
        // status other than 0, 1 or 2 keeps these defaults and does not touch the icon.
        holder.tvDeliveryDate.setVisibility(View.VISIBLE);
        holder.relativeLayout.setVisibility(View.GONE);

        // Status 1 shows a check icon. When a delivery date exists, its value is reformatted
        // through Utils.parseDateToddMMyyyy and the row is made visible; without a date, the text
        // and the row are hidden.
        if (model.getDelivery_status() == 1) {

            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.baseline_check_circle_24);
            if (model.getDelivery_date() != null && !model.getDelivery_date().isEmpty() && !model.getDelivery_date().equals("null")) {
                holder.tvDeliveryDate.setText("" + Utils.parseDateToddMMyyyy(model.getDelivery_date()));
                holder.tvDeliveryDate.setVisibility(View.VISIBLE);
                holder.relativeLayout.setVisibility(View.VISIBLE);

            } else {
                holder.tvDeliveryDate.setText("");
                holder.tvDeliveryDate.setVisibility(View.GONE);
                holder.relativeLayout.setVisibility(View.GONE);
            }

        } else if (model.getDelivery_status() == 2) {
            // Status 2 shows a warning icon with no delivery date; status 0 below hides the icon
            // as well.
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.ic_action_warning);
            holder.tvDeliveryDate.setVisibility(View.GONE);
            holder.relativeLayout.setVisibility(View.GONE);

        } else if (model.getDelivery_status() == 0) {
            holder.imageView.setVisibility(View.GONE);
            holder.tvDeliveryDate.setVisibility(View.GONE);
            holder.relativeLayout.setVisibility(View.GONE);

        }


        holder.unit.setText(model.getEv_name());
        // The click handler is cleared on every bind, so a recycled card whose item has no panch
        // ids does not keep the previous item's handler.
        holder.cardView.setOnClickListener(null);

        // Only items with non-null panch ids get the id label, the green button and a click
        // handler.
        if (model.getPanchIds() != null) {

            String panchnumber = "";
            if (model.getCrime_number() != null && !model.getCrime_number().isEmpty()) {
                panchnumber = model.getCrime_number();
            }
            panchnumber += " " + ((model.getPanchnama_number() == null || model.getPanchnama_number().equals("null")) ? " " : "" + model.getPanchnama_number());
            // When both the crime number and the evidence id are present, the label reads
            // "crime/evidence": for example, "12" and "E5" give "12/E5". Otherwise a non-empty
            // evidence id is shown alone, and with neither, the label is not set here.
            if (model.getCrime_number() != null && model.getEvidence_id() != null) {
                holder.panchId.setText(model.getCrime_number() + "/" + model.getEvidence_id());

            } else if (model.getEvidence_id() != null && !model.getEvidence_id().isEmpty()) {
                holder.panchId.setText(model.getEvidence_id());
            }

            holder.buttontoFSL.setBackgroundColor(context.getResources().getColor(R.color.green));


            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap is forwarded only when the status is neither 2 nor 1. A status of 0,
                    // or any other value, reaches listener.onClick with the position and model
                    // captured at bind time.
                    if (model.getDelivery_status() != 2) {
                        if (model.getDelivery_status() != 1) {
                            listener.onClick(position, model);
                        }
                    }
                }
            });
        }

    }

    /**
     * Stores the mode only; the filter must run again before it takes effect.
     */
    public void filterValueStatus(String filterValue) {
        this.filterValue = filterValue;
    }

    @Override
    public int getItemCount() {
        // Size of the current filtered list; an empty list gives 0.
        if (visitStationModels.size() > 0)
            return visitStationModels.size();
        else return 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                List<VisitStationModelNew> result = nameList;

                // An empty query returns nameList itself, restoring every item.
                if (charString.isEmpty()) {

                    result = nameList;

                } else {

                    List<VisitStationModelNew> filteredList = new ArrayList<>();

                    for (VisitStationModelNew row : nameList) {

                        String unit = row.getUnit();
                        String ev_name = row.getEv_name();
                        String destination = row.getDestination();
                        // The requested date searched here is created_dt, the same value shown in
                        // the date view. collected is the acknowledge date, which is shown as the
                        // collected date.
                        String assignDate = row.getCreated_dt();
                        String collected = row.getAcknowledge_date();
                        String crime_number = row.getCrime_number();
                        String evidence_id = row.getEvidence_id();

                        // Missing values (null, empty or "null") become "" so the lower-casing
                        // below never meets null. Because the query is non-empty, such fields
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
                        if (collected == null || collected.isEmpty() || collected.equals("null")) {
                            collected = "";
                        }
                        if (crime_number == null || crime_number.isEmpty() || crime_number.equals("null")) {
                            crime_number = "";
                        }
                        if (evidence_id == null || evidence_id.isEmpty() || evidence_id.equals("null")) {
                            evidence_id = "";
                        }


                        // Mode "RequestedDate" matches only the created date and "CollectedDate"
                        // only the acknowledge date; any other mode, or none, does a
                        // case-insensitive substring search over seven fields. For example, the
                        // query "e5" with no mode keeps a row whose evidence id is "E5".
                        if (filterValue != null && !filterValue.isEmpty()) {
                            if (filterValue.equals("RequestedDate")) {
                                if (assignDate.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            } else if (filterValue.equals("CollectedDate")) {
                                if (collected.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            } else {
                                if (unit.toLowerCase().contains(charString.toLowerCase()) || ev_name.toLowerCase().contains(charString.toLowerCase())
                                        || destination.toLowerCase().contains(charString.toLowerCase())
                                        || assignDate.toLowerCase().contains(charString.toLowerCase())
                                        || collected.toLowerCase().contains(charString.toLowerCase())
                                        || crime_number.toLowerCase().contains(charString.toLowerCase())
                                        || evidence_id.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            }
                        } else {
                            if (unit.toLowerCase().contains(charString.toLowerCase()) || ev_name.toLowerCase().contains(charString.toLowerCase())
                                    || destination.toLowerCase().contains(charString.toLowerCase())
                                    || assignDate.toLowerCase().contains(charString.toLowerCase())
                                    || collected.toLowerCase().contains(charString.toLowerCase())
                                    || crime_number.toLowerCase().contains(charString.toLowerCase())
                                    || evidence_id.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                        // Set inside the loop, so with an empty nameList, result stays nameList,
                        // which is also empty.
                        result = filteredList;
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swapping the reference keeps nameList whole; notifyDataSetChanged rebinds every
                // visible row.
                visitStationModels = (List<VisitStationModelNew>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }

    /**
     * Holds view lookups made once per inflated card; tvCollectedDate is the view with id
     * tv_assign_date.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView name;
        TextView date;
        TextView unit;
        CardView cardView;
        TextView panchId;
        ImageView imageView;
        TextView tvCollectedDate;
        TextView tvDeliveryDate;
        TextView destination;
        Button btnVerify;
        Button btnAck;
        Button buttontoFSL;
        RelativeLayout relativeLayout;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.req_name);
            date = itemView.findViewById(R.id.req_date);
            unit = itemView.findViewById(R.id.req_unit);
            cardView = itemView.findViewById(R.id.req_container);
            panchId = itemView.findViewById(R.id.req_panch_ids);
            imageView = itemView.findViewById(R.id.imageView4);
            tvCollectedDate = itemView.findViewById(R.id.tv_assign_date);
            tvDeliveryDate = itemView.findViewById(R.id.tv_delivery_date);
            destination = itemView.findViewById(R.id.tv_destination);

            btnVerify = itemView.findViewById(R.id.btnVerify);
            btnAck = itemView.findViewById(R.id.btn_ack);
            buttontoFSL = itemView.findViewById(R.id.addOfficeDetails);
            relativeLayout = itemView.findViewById(R.id.rl_delivery_date);

        }
    }

}
