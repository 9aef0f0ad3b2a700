/*
 * Shows a paged register list in a RecyclerView, with an optional loading footer at the end. The
 * footer is a blank RegisterEvidenceModel appended by addLoadingFooter. While isLoadingAdded is
 * set, getItemViewType gives the last position the LOADING type, so it renders as a progress bar
 * instead of an entry. The expected order for each page is addLoadingFooter before loading, then
 * removeLoadingFooter, then addAll with the results. If rows are added while the footer is still
 * in place, the blank model sits mid-list as an entry and the last real row is drawn as the
 * spinner. Taps on entries are passed to the Callback.
 */
package com.valmevan.mPolice.ems.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.RegisterEvidenceModel;

import java.util.LinkedList;
import java.util.List;

public class MuddemalRegisterPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on when creating and binding holders.
     */
    private static final int LOADING = 0;
    private static final int ITEM = 1;
    /**
     * True while the last element of evidenceList is the blank footer model.
     */
    private boolean isLoadingAdded = false;
    private Context context;
    private List<RegisterEvidenceModel> evidenceList;
    private Callback callback;

    public MuddemalRegisterPaginationAdapter(Context context, Callback callback) {
        this.context = context;
        // LinkedList.get walks the list, so each bind by position costs time in proportion to the
        // position.
        this.evidenceList = new LinkedList<>();
        this.callback = callback;

    }


    /**
     * Replaces the list reference without notifying and without resetting isLoadingAdded, so the
     * caller refreshes the view. Later add and remove calls change the list passed here.
     */
    public void setEvidenceList(List<RegisterEvidenceModel> list) {
        this.evidenceList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only yields ITEM or LOADING, so one of the two cases always sets the
        // holder.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View itemView = inflater.inflate(R.layout.register_evidence_list_item, parent, false);
                viewHolder = new ItemViewHolder(itemView);
                break;
            case LOADING:
                View loadingView = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingViewHolder(loadingView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // For the footer position this is the blank model, which is only used by the ITEM branch.
        final RegisterEvidenceModel registerEvidenceModel = evidenceList.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final ItemViewHolder evidenceVH = (ItemViewHolder) holder;


                if (registerEvidenceModel != null) {

                    if (registerEvidenceModel.getMe_no() != null && !registerEvidenceModel.getMe_no().isEmpty()) {
                        evidenceVH.txtMENoLabel.setText("" + registerEvidenceModel.getMe_no());
                    } else {
                        evidenceVH.txtMENoLabel.setText("");
                    }

                    if (registerEvidenceModel.getCase_number() != null && !registerEvidenceModel.getCase_number().isEmpty()) {
                        evidenceVH.txtCrimeNoLabel.setText("" + registerEvidenceModel.getCase_number());
                    } else {
                        evidenceVH.txtCrimeNoLabel.setText("");
                    }

                    // The literal text "null" counts as no date. Other values are reformatted by
                    // Utils.parseDateToddMMyyyy.
                    if (registerEvidenceModel.getCreated_date() != null && !registerEvidenceModel.getCreated_date().isEmpty() && !registerEvidenceModel.getCreated_date().equals("null")) {
                        evidenceVH.txtCrNoDateLabel.setText("" + Utils.parseDateToddMMyyyy(registerEvidenceModel.getCreated_date()));
                    } else {
                        evidenceVH.txtCrNoDateLabel.setText("");
                    }


                    if (registerEvidenceModel.getIo_name() != null && !registerEvidenceModel.getIo_name().isEmpty()) {
                        evidenceVH.txtIONameLabel.setText("" + registerEvidenceModel.getIo_name());
                    } else {
                        evidenceVH.txtIONameLabel.setText("");
                    }

                    if (registerEvidenceModel.getUnit_name() != null && !registerEvidenceModel.getUnit_name().isEmpty()) {
                        evidenceVH.txtPoliceStationLabel.setText("" + registerEvidenceModel.getUnit_name());
                    } else {
                        evidenceVH.txtPoliceStationLabel.setText("");
                    }


                }

                // The listener is set on every bind, so a recycled holder reports the model it
                // currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onClickItemView(registerEvidenceModel);
                        }

                    }
                });


                break;

            case LOADING:
                LoadingViewHolder loadingVH = (LoadingViewHolder) holder;
                loadingVH.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return evidenceList == null ? 0 : evidenceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 10 entries plus the footer give 11 items, and only position 10 is LOADING.
        return (position == evidenceList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
     * helper methods
     * */

    public void addLoadingFooter() {
        // The flag is set before the blank model is appended, so the new last position is typed as
        // LOADING.
        isLoadingAdded = true;
        add(new RegisterEvidenceModel());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Assumes the footer is the last element. On an empty list, get(-1) throws
        // IndexOutOfBoundsException.
        int position = evidenceList.size() - 1;
        RegisterEvidenceModel item = getItem(position);

        // The item is null only if a null entry was added, in which case the flag is cleared but
        // nothing is removed.
        if (item != null) {
            evidenceList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        if (evidenceList != null) {
            // The footer goes with the rows, so the next list's last row is an entry again.
            isLoadingAdded = false;
            evidenceList.clear();
            notifyDataSetChanged();
        }
    }

    public void add(RegisterEvidenceModel r) {
        evidenceList.add(r);
        // Announces each insert at the new last index. Because addAll calls this once per item, a
        // page of n results gives n separate insert notices.
        notifyItemInserted(evidenceList.size() - 1);
    }

    public void addAll(List<RegisterEvidenceModel> evidenceModels) {
        for (RegisterEvidenceModel result : evidenceModels) {
            add(result);
        }
    }

    public RegisterEvidenceModel getItem(int position) {
        return evidenceList.get(position);
    }


    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadmore_progress);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txtMENoLabel, txtCrimeNoLabel, txtPoliceStationLabel, txtCrNoDateLabel, txtIONameLabel;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            txtMENoLabel = itemView.findViewById(R.id.txtMENoLabel);
            txtCrimeNoLabel = itemView.findViewById(R.id.txtCrimeNoLabel);
            txtPoliceStationLabel = itemView.findViewById(R.id.txtPoliceStationLabel);
            txtCrNoDateLabel = itemView.findViewById(R.id.txtCrNoDateLabel);
            txtIONameLabel = itemView.findViewById(R.id.txtIONameLabel);



        }

    }


    /**
     * Receives the model of a tapped entry row. Footer rows get no click listener.
     */
    public interface Callback {
        void onClickItemView(RegisterEvidenceModel registerEvidenceModel);
    }

}
