/*
 * Binds warehouse evidence records to cards that show the evidence text, the storage location
 * (warehouse, room, row, rack, level, crate), a combined crime/evidence id, two dates and a
 * destination. It turns card and button taps into listener calls tagged "verify", "view" or
 * "pickup". Two lists are kept: nameList holds every record passed in, and visitStationModels
 * holds what is displayed; the filter's publishResults swaps in a new displayed list. Binding, the
 * item count and setModelPosition all index the displayed list, so a position handed to the
 * listener refers to the filtered view. Throughout, a null, empty or literal "null" string counts
 * as missing and is shown as empty text.
 */
package com.valmevan.mPolice.ems.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.interfaces.VanOfcVerifyAck;
import com.valmevan.mPolice.ems.model.VisitStationModelNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Filterable so a search box can narrow the rows. The Filter it returns reads nameList
 * and replaces visitStationModels.
 */
public class WarehouseRetainingListAdapter extends RecyclerView.Adapter<WarehouseRetainingListAdapter.Holder> implements Filterable {

    /**
     * Receives every row event with the clicked view, the bind-time position, an action string and
     * the record.
     */
    VanOfcVerifyAck listener;
    /**
     * visitStationModels is the list currently displayed, and nameList is the full set that every
     * filter pass searches. The constructor makes both refer to the same list object.
     */
    private List<VisitStationModelNew> visitStationModels, nameList;
    private Context context;
    private String filterValue;

    /**
     * Both list fields refer to the caller's list until a filter with a non-empty query runs, so a
     * change made through setModelPosition before that reaches the caller's list too.
     */
    public WarehouseRetainingListAdapter(List<VisitStationModelNew> visitStationModels, Context context, VanOfcVerifyAck listener) {
        this.visitStationModels = visitStationModels;
        this.context = context;
        this.listener = listener;
        this.nameList = visitStationModels;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.retaining_list_item_activity, parent, false);
        return new Holder(view);
    }

    /**
     * Every view is rewritten on each bind, including the branches that clear text, because
     * holders are reused and would otherwise keep values from the record they showed before.
     */
    @Override
    public void onBindViewHolder(Holder holder, @SuppressLint("RecyclerView") int position) {
        holder.btnAck.setVisibility(View.VISIBLE);
        holder.btnVerify.setVisibility(View.VISIBLE);
        final VisitStationModelNew model = visitStationModels.get(position);
        // A field counts as present only if it is non-null, non-empty and not the literal text
        // "null"; otherwise its view is cleared.
        if (model.getEvidence_description() != null && !model.getEvidence_description().isEmpty() && !model.getEvidence_description().equals("null")) {
            holder.txtDescriptionShow.setText("" + model.getEvidence_description());
        } else
            holder.txtDescriptionShow.setText("");

        if (model.getEvidence_title() != null && !model.getEvidence_title().isEmpty() && !model.getEvidence_title().equals("null")) {
            holder.txtEviTitleShow.setText("" + model.getEvidence_title());
        } else
            holder.txtEviTitleShow.setText("");

        if (model.getWarehouse_name() != null && !model.getWarehouse_name().isEmpty() && !model.getWarehouse_name().equals("null")) {
            holder.txtLocationShow.setText("" + model.getWarehouse_name());
        } else
            holder.txtLocationShow.setText("");

        if (model.getRoom_name() != null && !model.getRoom_name().isEmpty() && !model.getRoom_name().equals("null")) {
            holder.txtRoomNameShow.setText("" + model.getRoom_name());
        } else
            holder.txtRoomNameShow.setText("");

        if (model.getRow_name() != null && !model.getRow_name().isEmpty() && !model.getRow_name().equals("null")) {
            holder.txtRowNoShow.setText("" + model.getRow_name());
        } else
            holder.txtRowNoShow.setText("");

        if (model.getRack_name() != null && !model.getRack_name().isEmpty() && !model.getRack_name().equals("null")) {
            holder.txtRackNameShow.setText("" + model.getRack_name());
        } else
            holder.txtRackNameShow.setText("");

        if (model.getLevel_name() != null && !model.getLevel_name().isEmpty() && !model.getLevel_name().equals("null")) {
            holder.txtLevelNoShow.setText("" + model.getLevel_name());
        } else
            holder.txtLevelNoShow.setText("");
        if (model.getCrate_name() != null && !model.getCrate_name().isEmpty() && !model.getCrate_name().equals("null")) {
            holder.txtCrateNoShow.setText("" + model.getCrate_name());
        } else
            holder.txtCrateNoShow.setText("");

        // Here name is filled from getUnit and unit from getEv_name.
        if (model.getUnit() != null && !model.getUnit().isEmpty() && !model.getUnit().equals("null")) {
            holder.name.setText(model.getUnit());
        } else
            holder.name.setText("");

        if (model.getEv_name() != null && !model.getEv_name().isEmpty() && !model.getEv_name().equals("null")) {
            holder.unit.setText(model.getEv_name());
        } else
            holder.unit.setText("");


        // The shown id starts empty, takes the crime number if present, is overwritten by the
        // evidence id if present, and becomes both joined by "/" when both exist. For crime number
        // "45" and evidence id "E7" it reads "45/E7"; with only "E7" it reads "E7"; with neither
        // it stays empty.
        String id = "";
        if (model.getCrime_number() != null && !model.getCrime_number().isEmpty() && !model.getCrime_number().equals("null")) {
            id = model.getCrime_number();
        }

        if (model.getEvidence_id() != null && !model.getEvidence_id().isEmpty() && !model.getEvidence_id().equals("null")) {
            id = model.getEvidence_id();
        }

        if (model.getCrime_number() != null && !model.getCrime_number().isEmpty() && !model.getCrime_number().equals("null")
                && model.getEvidence_id() != null && !model.getEvidence_id().isEmpty() && !model.getEvidence_id().equals("null")) {
            id = model.getCrime_number() + "/" + model.getEvidence_id();
        }

        if (id != null && !id.isEmpty()) {
            holder.panchId.setText("" + id);
        } else {
            holder.panchId.setText("");
        }

        // The two dates are checked only for null and empty, not for the literal "null", so that
        // text would be displayed as is.
        if (model.getCreated_dt() != null && !model.getCreated_dt().isEmpty()) {
            holder.date.setText("" + model.getCreated_dt());
        } else {
            holder.date.setText("");
        }

        if (model.getAssignedDate() != null && !model.getAssignedDate().isEmpty()) {
            holder.assignedDate.setText("" + model.getAssignedDate());
        } else {
            holder.assignedDate.setText("");
        }


        if (model.getDestination() != null && !model.getDestination().isEmpty() && !model.getDestination().equals("null")) {
            holder.destination.setText(model.getDestination());
        } else {
            holder.destination.setText("");
        }

        // A pickup_status of exactly 1 gives the green "Picked Up" button; any other value gives
        // the primary-colour "Pick Up".
        if (model.getPickup_status()== 1) {
            holder.btnAck.setBackgroundColor(context.getResources().getColor(R.color.green));
            holder.btnAck.setText("Picked Up");
        } else {
            holder.btnAck.setBackgroundColor(context.getResources().getColor(R.color.primary));
            holder.btnAck.setText("Pick Up");
        }

        // A verify value of 1 shows the green "Verified" button and reveals imageView. Any other
        // value restores "Verify" and hides imageView with GONE, so it takes no space in the row.
        if (model.getVerify() == 1) {
            holder.btnVerify.setBackgroundColor(context.getResources().getColor(R.color.green));
            holder.btnVerify.setText("Verified");
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.btnVerify.setBackgroundColor(context.getResources().getColor(R.color.primary));
            holder.btnVerify.setText("Verify");
            holder.imageView.setVisibility(View.GONE);
        }

        // A Verify tap needs a present evidence id and fires "verify" only while the record is
        // unverified, so a tap on an already verified row does nothing.
        holder.btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.getEvidence_id() != null && !model.getEvidence_id().isEmpty() && !model.getEvidence_id().equals("null")) {
                    if (model.getVerify() != 1) {
                        listener.onClick(view, position, "verify", model);
                    }
                } else {
                    Toast.makeText(context, "Invalid evidence please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tapping the whole card sends "view" for any record that has an evidence id, whatever its
        // verify or pickup state.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.getEvidence_id() != null && !model.getEvidence_id().isEmpty() && !model.getEvidence_id().equals("null")) {
                    listener.onClick(view, position, "view", model);
                } else {
                    Toast.makeText(context, "Invalid evidence please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Pickup is gated on verification. With an evidence id present, verify 1 and pickup_status
        // not 1, the listener gets "pickup"; with verify not 1 the user sees "First verify!"; if
        // the record is already picked up nothing happens. The adapter never changes the record
        // itself, so the button changes only after the record is updated and the row is rebound.
        holder.btnAck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.getEvidence_id() != null && !model.getEvidence_id().isEmpty() && !model.getEvidence_id().equals("null")) {
                    if (model.getVerify() == 1) {
                        if (model.getPickup_status() != 1) {
                            listener.onClick(view, position, "pickup", model);
                        }
                    } else {
                        Utils.createToast(context, "First verify!");
                    }
                } else {
                    Toast.makeText(context, "Invalid evidence please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    public void filterValueStatus(String filterValue) {
        this.filterValue = filterValue;
    }

    /**
     * Each call returns a new Filter. It always searches nameList, so each query starts from the
     * full set instead of narrowing the previous result.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<VisitStationModelNew> result = nameList;
                // An empty query brings back the full nameList unchanged.
                if (charString.isEmpty()) {
                    result = nameList;
                } else {
                    // For a non-empty query, a record is kept if the query text appears, ignoring
                    // case, in any of the twelve fields read below. Fields that are null, empty or
                    // "null" become empty strings first, so the toLowerCase calls cannot fail and
                    // those fields never match a non-empty query.
                    List<VisitStationModelNew> filteredList = new ArrayList<>();
                    for (VisitStationModelNew visitStationModel : nameList) {
                        String unit = visitStationModel.getUnit();
                        String ev_name = visitStationModel.getEv_name();
                        String evidence_description = visitStationModel.getEvidence_description();
                        String evidence_title = visitStationModel.getEvidence_title();
                        String warehouse_name = visitStationModel.getWarehouse_name();
                        String crime_number = visitStationModel.getCrime_number();
                        String evidence_id = visitStationModel.getEvidence_id();
                        String room_name = visitStationModel.getRoom_name();
                        String row_name = visitStationModel.getRow_name();
                        String rack_name = visitStationModel.getRack_name();
                        String level_name = visitStationModel.getLevel_name();
                        String crate_name = visitStationModel.getCrate_name();
                        if (crate_name == null || crate_name.isEmpty() || crate_name.equals("null")) {
                            crate_name = "";
                        }
                        if (level_name == null || level_name.isEmpty() || level_name.equals("null")) {
                            level_name = "";
                        }
                        if (rack_name == null || rack_name.isEmpty() || rack_name.equals("null")) {
                            rack_name = "";
                        }
                        if (row_name == null || row_name.isEmpty() || row_name.equals("null")) {
                            row_name = "";
                        }
                        if (room_name == null || room_name.isEmpty() || room_name.equals("null")) {
                            room_name = "";
                        }

                        if (unit == null || unit.isEmpty() || unit.equals("null")) {
                            unit = "";
                        }

                        if (ev_name == null || ev_name.isEmpty() || ev_name.equals("null")) {
                            ev_name = "";
                        }
                        if (evidence_description == null || evidence_description.isEmpty() || evidence_description.equals("null")) {
                            evidence_description = "";
                        }

                        if (evidence_title == null || evidence_title.isEmpty() || evidence_title.equals("null")) {
                            evidence_title = "";
                        }
                        if (warehouse_name == null || warehouse_name.isEmpty() || warehouse_name.equals("null")) {
                            warehouse_name = "";
                        }

                        if (crime_number == null || crime_number.isEmpty() || crime_number.equals("null")) {
                            crime_number = "";
                        }

                        if (evidence_id == null || evidence_id.isEmpty() || evidence_id.equals("null")) {
                            evidence_id = "";
                        }

                        // Example: the query "rack b" is lowercased and found inside "rack b2",
                        // the lowercased rack_name "Rack B2", so that record is kept even if no
                        // other field matches.
                        if (unit.toLowerCase().contains(charString.toLowerCase())
                                || ev_name.toLowerCase().contains(charString.toLowerCase())
                                || evidence_description.toLowerCase().contains(charString.toLowerCase())
                                || evidence_title.toLowerCase().contains(charString.toLowerCase())
                                || warehouse_name.toLowerCase().contains(charString.toLowerCase())
                                || crime_number.toLowerCase().contains(charString.toLowerCase())
                                || evidence_id.toLowerCase().contains(charString.toLowerCase())
                                || room_name.toLowerCase().contains(charString.toLowerCase())
                                || row_name.toLowerCase().contains(charString.toLowerCase())
                                || rack_name.toLowerCase().contains(charString.toLowerCase())
                                || level_name.toLowerCase().contains(charString.toLowerCase())
                                || crate_name.toLowerCase().contains(charString.toLowerCase())
                        ) {
                            filteredList.add(visitStationModel);
                        }

                        // result points to filteredList after the first record. When nameList is
                        // empty the loop never runs and result stays nameList, which is also
                        // empty.
                        result = filteredList;
                    }
                }

                // This runs off the main thread. publishResults then assigns the result on
                // the main thread before redrawing.
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the displayed list for the filter's result. The cast holds because
                // performFiltering only puts a List of these models into values. A whole-list
                // refresh follows because rows can move, appear or disappear.
                visitStationModels = (List<VisitStationModelNew>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so the count drops while a filter is active.
        if (visitStationModels.size() > 0) {
            return visitStationModels.size();
        } else {
            return 0;
        }
    }

    /**
     * position indexes the displayed list. After a non-empty filter that list is a separate
     * ArrayList, so the replacement does not reach nameList. With no filter applied, or after an
     * empty query, both fields share one list and the change reaches the caller's list as well.
     */
    public void setModelPosition(int position, VisitStationModelNew visitStationModel) {
        visitStationModels.set(position, visitStationModel);
        notifyDataSetChanged();
    }

    /**
     * Looks each view up once per inflated row so that binding does not search the view tree
     * again.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView name, date, unit, panchId;
        TextView destination;
        CardView cardView;
        TextView assignedDate;
        Button btnVerify;
        ImageView imageView;
        Button btnAck;
        TextView txtDescriptionShow;
        TextView txtEviTitleShow;
        TextView txtLocationShow;
        TextView txtRoomNameShow;
        TextView txtRowNoShow;
        TextView txtRackNameShow;
        TextView txtLevelNoShow;
        TextView txtCrateNoShow;

        /**
         * Every id must exist in retaining_list_item_activity, because onBindViewHolder uses each
         * of these views except cardView without a null check.
         */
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
            txtDescriptionShow = itemView.findViewById(R.id.txtDescriptionShow);
            txtEviTitleShow = itemView.findViewById(R.id.txtEviTitleShow);
            txtLocationShow = itemView.findViewById(R.id.txtLocationShow);
            txtRoomNameShow = itemView.findViewById(R.id.txtRoomNameShow);
            txtRowNoShow = itemView.findViewById(R.id.txtRowNoShow);
            txtRackNameShow = itemView.findViewById(R.id.txtRackNameShow);
            txtLevelNoShow = itemView.findViewById(R.id.txtLevelNoShow);
            txtCrateNoShow = itemView.findViewById(R.id.txtCrateNoShow);

        }
    }

}
