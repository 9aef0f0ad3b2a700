/*
 * Lists the movement history of an evidence item, one row per TrackDetails entry, showing the
 * date, the user name and the destination role. Rows are inflated from evidence_track_item and
 * filled by Holder.bind, which blanks any field whose value is null or empty so a recycled row
 * shows no stale text. setData swaps in a whole new list, rebuilds the tick list to the new size
 * and redraws every row. getItemCount treats a null list as empty.
 */
package com.valmevan.mPolice.ems.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.ems.model.EvidenceModel;
import com.valmevan.mPolice.ems.model.TrackDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EvidenceTrackAdapter extends RecyclerView.Adapter<EvidenceTrackAdapter.Holder>
{
    private List<TrackDetails> evidenceModels;
    public List<Boolean> checkedList;
    private QRCodeClickListener qrCodeClickListener;
    private String[] sendToList = {"FSL", "WAREHOUSE", "MUDDEMAL KARKUN"};

    private Context context;
    private Integer panchId;

    public EvidenceTrackAdapter(Integer panchId, List<TrackDetails> evidenceModels, Context context)
    {
        this.evidenceModels = evidenceModels;
        // checkedList has one entry per row, every row ticked; setData makes it again for its rows.
        this.checkedList = new ArrayList<>(Collections.nCopies(evidenceModels.size(), true));
        this.context = context;
        this.panchId = panchId;
    }

    public void setData( List<TrackDetails> evidenceModels)
        {
            this.evidenceModels =evidenceModels;
            // Uses getItemCount rather than evidenceModels.size(), so setData(null) yields an
            // empty tick list instead of a NullPointerException.
            this.checkedList = new ArrayList<>(Collections.nCopies(getItemCount(), true));
            // The old and new lists are not compared, so every visible row is rebound.
            notifyDataSetChanged();
        }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.evidence_track_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position)
    {
        // The position is always below getItemCount, so the list is non-null whenever this runs.
        TrackDetails trackDetails= evidenceModels.get(position);

        holder.bind(context,trackDetails);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never asks to bind a row from it.
        if (evidenceModels != null) {
            return evidenceModels.size();
        }
        return 0;
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        TextView coll_date,coll_name,coll_dest;


        public Holder(@NonNull View itemView)
        {
            super(itemView);

            coll_date = itemView.findViewById(R.id.coll_date);
            coll_name = itemView.findViewById(R.id.coll_name);
            coll_dest = itemView.findViewById(R.id.coll_dest);

        }

        public void bind(Context context, TrackDetails trackDetails)
        {
            // The raw date string is reformatted through Utils.parseDateToddMMyyyy. An absent or
            // empty date blanks the field instead of calling the parser.
            if(trackDetails.getDate()!=null && !trackDetails.getDate().isEmpty())
                coll_date.setText(Utils.parseDateToddMMyyyy(trackDetails.getDate()));
            else
                coll_date.setText("");

            if(trackDetails.getUser_name()!=null && !trackDetails.getUser_name().isEmpty())
                coll_name.setText(trackDetails.getUser_name());
            else
                coll_name.setText("");

            if(trackDetails.getTo_emp_role()!=null && !trackDetails.getTo_emp_role().isEmpty())
                coll_dest.setText(trackDetails.getTo_emp_role());
            else
                coll_dest.setText("");

        }
    }

    public void setQRCodeClickListener(QRCodeClickListener qrCodeClickListener)
    {
        this.qrCodeClickListener = qrCodeClickListener;
    }

    /**
     * Callbacks that a screen implements to react to a QR code tap or an attachment tap on an
     * EvidenceModel.
     */
    public interface QRCodeClickListener
    {
        public void onQRCodeClick(EvidenceModel model);
        public void onAttachmentClicked(EvidenceModel model);
    }
}
