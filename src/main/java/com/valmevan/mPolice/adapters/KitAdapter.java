/*
 * Lists kit items in a RecyclerView, with name, quantity and unit, years, authorized quantity and
 * issue date. Each row binds straight from a KitBookPojo. Only the issue date is transformed, and
 * a missing one shows the NA string.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.kit_book.KitBookPojo;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

public class KitAdapter extends RecyclerView.Adapter<KitAdapter.ViewHolder> {

    private Context context;
    private ArrayList<KitBookPojo> kitList;

    /**
     * Requires the main activity, which is kept as the context used to inflate rows and read
     * strings.
     */
    public KitAdapter(ActivityMain activityMain, ArrayList<KitBookPojo> kitList) {
        this.context = activityMain;
        this.kitList = kitList;
    }

    @Override
    public KitAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.kit_item, parent, false);
        return new KitAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KitAdapter.ViewHolder holder, int position) {

        KitBookPojo pojo = kitList.get(position);

        holder.tv_name.setText(pojo.getItem_name());
        // Example: quantity 2 with unit "pcs" shows as "2 (pcs )".
        holder.tv_is_qty.setText(pojo.getItem_qty()+" ("+pojo.getMeasure_unit()+" )");
        holder.tv_years.setText(pojo.getNo_of_year());
        holder.tv_auth_qty.setText(pojo.getAuthorized_qty());

        if(pojo.getTransaction_date() != null){
            // Only non-null dates are handed to the AppUtils conversion for display.
            holder.tv_iss_dt.setText(AppUtils.convertDateyyyymmddToddmmyyyy(pojo.getTransaction_date()));
        }else {
            holder.tv_iss_dt.setText(context.getString(R.string.NA));
        }

    }

    @Override
    public int getItemCount() {
        // The list passed in must not be null, because its size is read directly.
        return kitList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextViewVerdana tv_name, tv_is_qty, tv_years, tv_auth_qty, tv_iss_dt;

        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_is_qty = view.findViewById(R.id.tv_is_qty);
            tv_years = view.findViewById(R.id.tv_years);
            tv_auth_qty = view.findViewById(R.id.tv_auth_qty);
            tv_iss_dt = view.findViewById(R.id.tv_iss_dt);
        }
    }
}
