/*
 * Lists station visit records and filters them by a search string through the Android Filter
 * contract. visitStationModels is the list on screen, and nameList is the full list that filtering
 * always searches. They start as the same object, and publishResults later points
 * visitStationModels at a new filtered list. filterValueStatus picks which fields a search looks
 * at. Row taps only notify the Callback and pass no item.
 */
package com.valmevan.mPolice.ems.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.model.VisitStationModelNew;

import java.util.ArrayList;
import java.util.List;

public class RegisterEvidenceAdapter extends RecyclerView.Adapter<RegisterEvidenceAdapter.Holder> implements Filterable
{
    private List<VisitStationModelNew> visitStationModels;
    /**
     * The unfiltered source for every search, kept so that clearing the query restores all rows.
     */
    private List<VisitStationModelNew> nameList;
    private Context context;
    private Callback callback;
    /**
     * "RequestedDate" limits matching to created_dt, and "AssignedDate" limits it to assignedDate.
     * Any other value, null or empty searches all seven fields.
     */
    private String filterValue;

    public RegisterEvidenceAdapter(List<VisitStationModelNew> visitStationModels, Context context, Callback callback)
    {
        this.visitStationModels = visitStationModels;
        this.context = context;
        this.callback = callback;
        // Same reference, not a copy. Until a filter runs, writes through either list affect both.
        nameList = visitStationModels;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater= LayoutInflater.from(parent.getContext());
        View view=inflater.inflate(R.layout.register_evidence_list_item,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position)
    {
        VisitStationModelNew vsmn =visitStationModels.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, taps are ignored.
                if(callback != null)
                    callback.onClickItemView();
            }
        });
    }

    /**
     * Only stores the mode. It takes effect on the next getFilter().filter call and does not
     * re-run the current search.
     */
    public void filterValueStatus(String s){
        filterValue = s;
    }

    @Override
    public Filter getFilter()
    {
        return new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                // Matching is case-insensitive: both the query and each field are lower-cased
                // before contains().
                String charString = constraint.toString();
                List<VisitStationModelNew> results = visitStationModels;
                if (charString.isEmpty())
                {
                    // An empty query returns the full list, so all rows come back.
                    results = nameList;
                }
                else
                {
                    List<VisitStationModelNew> filteredList = new ArrayList<>();
                    // Always scans nameList, not the currently visible list, so narrowing and then
                    // widening a query works.
                    for (VisitStationModelNew vsmn : nameList)
                    {
                        String unit = vsmn.getUnit();
                        String ev_name = vsmn.getEv_name();
                        String destination = vsmn.getDestination();
                        String created_dt = vsmn.getCreated_dt();
                        String assignedDate = vsmn.getAssignedDate();
                        String crime_number = vsmn.getCrime_number();
                        String evidence_id = vsmn.getEvidence_id();

                        // null, empty and the literal text "null" all become "", so such fields
                        // match no query. For example, the query "nu" will not match a unit stored
                        // as "null".
                        if(unit==null || unit.isEmpty() || unit.equals("null"))
                            unit="";
                        if(ev_name==null || ev_name.isEmpty() || ev_name.equals("null"))
                            ev_name="";
                        if(destination==null || destination.isEmpty() || destination.equals("null"))
                            destination="";
                        if(created_dt==null || created_dt.isEmpty() || created_dt.equals("null"))
                            created_dt="";
                        if(assignedDate==null || assignedDate.isEmpty() || assignedDate.equals("null"))
                            assignedDate="";
                        if(crime_number==null || crime_number.isEmpty() || crime_number.equals("null"))
                            crime_number="";
                        if(evidence_id==null || evidence_id.isEmpty() || evidence_id.equals("null"))
                            evidence_id="";

                        // Example: with filterValue "RequestedDate" and query "05", a row matches
                        // only if created_dt contains "05", even when crime_number also contains
                        // it.
                        if (filterValue != null && !filterValue.isEmpty()){
                            if(filterValue.equals("RequestedDate")) {
                                if (created_dt.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(vsmn);
                                }
                            }
                            else if(filterValue.equals("AssignedDate")){
                                if (assignedDate.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(vsmn);
                                }
                            }
                            else if (unit.toLowerCase().contains(charString.toLowerCase()) ||
                                    ev_name.toLowerCase().contains(charString.toLowerCase()) ||
                                    destination.toLowerCase().contains(charString.toLowerCase()) ||
                                    created_dt.toLowerCase().contains(charString.toLowerCase()) ||
                                    assignedDate.toLowerCase().contains(charString.toLowerCase()) ||
                                    crime_number.toLowerCase().contains(charString.toLowerCase()) ||
                                    evidence_id.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(vsmn);
                            }
                        }else {
                            // With no mode set, a row matches if any of the seven fields contains
                            // the query. For example, "ab" matches an ev_name of "Lab kit".
                            if (unit.toLowerCase().contains(charString.toLowerCase()) ||
                                    ev_name.toLowerCase().contains(charString.toLowerCase()) ||
                                    destination.toLowerCase().contains(charString.toLowerCase()) ||
                                    created_dt.toLowerCase().contains(charString.toLowerCase()) ||
                                    assignedDate.toLowerCase().contains(charString.toLowerCase()) ||
                                    crime_number.toLowerCase().contains(charString.toLowerCase()) ||
                                    evidence_id.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(vsmn);
                            }
                        }
                        // Assigned inside the loop, so when nameList is empty results stays as the
                        // visible list.
                        results = filteredList;
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults)
            {
                // Runs on the UI thread after performFiltering. From here on, visitStationModels
                // is a different list object from nameList.
                visitStationModels = (List<VisitStationModelNew>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount()
    {
        // Returns the size of the visible list, which is 0 when no row matched.
        if (visitStationModels.size()>0)
            return visitStationModels.size();
        else
            return 0;
    }

    public class Holder extends RecyclerView.ViewHolder{
        TextView txtMENoLabel;
        TextView txtCrimeNoLabel,txtPoliceStationLabel;
        TextView txtCrNoDateLabel, txtIONameLabel;
        CardView cardView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            txtMENoLabel=itemView.findViewById(R.id.txtMENoLabel);
            txtCrimeNoLabel=itemView.findViewById(R.id.txtCrimeNoLabel);
            txtPoliceStationLabel=itemView.findViewById(R.id.txtPoliceStationLabel);
            txtCrNoDateLabel=itemView.findViewById(R.id.txtCrNoDateLabel);
            txtIONameLabel=itemView.findViewById(R.id.txtIONameLabel);
        }
    }

    /**
     * pos indexes the visible list. Before any filter this also changes nameList, which is the
     * same object. After filtering, only the filtered list changes, and a later search over
     * nameList shows the old item.
     */
    public void setModelPosition(int pos,VisitStationModelNew model){
        visitStationModels.set(pos,model);
        notifyDataSetChanged();
    }

    public interface Callback{
        void onClickItemView();
    }
}
