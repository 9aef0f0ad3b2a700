/*
 * Shows a welfare application's track history as one text line per PWFTrackPojo. Each line joins
 * labeled name, remark, from date, to date, total days and status in a single TextView. Dates are
 * converted from yyyymmdd to ddmmyyyy; an empty value or the text "null" in any case becomes an
 * empty string. An empty or "null" remark is shown as the NA string instead.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.fragment.welfare.welfare_module.PWFTrackPojo;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class WelfareTrackAdapter extends RecyclerView.Adapter<WelfareTrackAdapter.ViewHolder> {
    private ArrayList<PWFTrackPojo> trackList;
    private Context context;

    public WelfareTrackAdapter(Context context, ArrayList<PWFTrackPojo> trackList) {
        this.context = context;
        this.trackList = trackList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.incident_name_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Logs the holder's current text, which on a recycled holder is the previous row's line.
        Log.v("date",""+holder.empName.getText().toString());
        String todate;
        // Treats the literal text "null" like an empty value; a real null from getTo_date would
        // throw on isEmpty.
        if (!trackList.get(position).getTo_date().isEmpty() && !trackList.get(position).getTo_date().equalsIgnoreCase("null")) {
            Log.v("todate",trackList.get(position).getTo_date());
            todate = AppUtils.convertDateyyyymmddToddmmyyyy(trackList.get(position).getTo_date());
        } else {
            todate = "";
        }

        String fromDate;
        // Same rule as the to date: "" or "NULL" gives an empty from date.
        if (!trackList.get(position).getFrom_date().isEmpty() && !trackList.get(position).getFrom_date().equalsIgnoreCase("null")) {
            fromDate = AppUtils.convertDateyyyymmddToddmmyyyy(trackList.get(position).getFrom_date());
        } else {
            fromDate = "";
        }

        // Example: a remark of "null" gives the remark label followed by the NA string.
        if (trackList.get(position).getRemark().equals("") || trackList.get(position).getRemark().equalsIgnoreCase("null")) {
            // Each label comes from a string resource and is followed directly by its value, with
            // nothing added between.
            holder.empName.setText(context.getString(R.string.name_colon) + trackList.get(position).getName()
                    + context.getString(R.string.remark_colon) + context.getString(R.string.NA)
                    + context.getString(R.string.from_colon) + fromDate
                    + context.getString(R.string.to_colon) + todate
                    + context.getString(R.string.total_days_colon) + trackList.get(position).getTotal_days()
                    + context.getString(R.string.status_colon) + trackList.get(position).getStatus());

        } else {
            // Same line as above, with the record's own remark in place of NA.
            holder.empName.setText(context.getString(R.string.name_colon) + trackList.get(position).getName()
                    + context.getString(R.string.remark_colon) + trackList.get(position).getRemark()
                    + context.getString(R.string.from_colon) + fromDate
                    + context.getString(R.string.to_colon) + todate
                    + context.getString(R.string.total_days_colon) + trackList.get(position).getTotal_days()
                    + context.getString(R.string.status_colon) + trackList.get(position).getStatus());
        }


    }

    @Override
    public int getItemCount() {
        return trackList.size();
    }

    /**
     * Holds the single TextView that carries the whole joined line.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextViewVerdana empName;

        public ViewHolder(View view) {
            super(view);
            empName = view.findViewById(R.id.empName);
        }
    }
}
