/*
 * Binds AssetPojo transactions into sub_asset_allotted_item rows, each with a quantity cell and a
 * date cell. A null quantity or a null date shows the R.string.NA text in its place.
 */
package com.valmevan.mPolice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.assets_fragment.AssetPojo;
import com.valmevan.mPolice.util.AppUtils;
import com.valmevan.mPolice.util.TextViewVerdana;

import java.util.ArrayList;

/**
 * Transactions of one allotted asset item (issued, consumed or returned): quantity and date.
 */
public class AssetAllottedAdapter extends RecyclerView.Adapter<AssetAllottedAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AssetPojo> assetList;

    /**
     * The ActivityMain serves as the Context for inflating rows and reading strings.
     */
    public AssetAllottedAdapter(ActivityMain activityMain, ArrayList<AssetPojo> assetList) {
        this.context = activityMain;
        this.assetList = assetList;
    }

    @Override
    public AssetAllottedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sub_asset_allotted_item, parent, false);
        return new AssetAllottedAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AssetAllottedAdapter.ViewHolder holder, int position) {
        AssetPojo pojo = assetList.get(position);
        holder.tv_quantity.setText(pojo.getTransaction_quantity() != null ? pojo.getTransaction_quantity() : context.getString(R.string.NA));
        if (pojo.getTransaction_date() != null) {
            // The stored date passes through AppUtils.convertDateyyyymmddToddmmyyyy before
            // display. A null date never reaches the converter, thanks to the check above.
            holder.tv_date.setText(AppUtils.convertDateyyyymmddToddmmyyyy(pojo.getTransaction_date()));
        } else {
            holder.tv_date.setText(context.getString(R.string.NA));
        }
    }

    @Override
    public int getItemCount() {
        // assetList must not be null, since its size is read here without a check.
        return assetList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextViewVerdana tv_quantity, tv_date;

        public ViewHolder(View view) {
            super(view);
            tv_quantity = view.findViewById(R.id.tv_quantity);
            tv_date = view.findViewById(R.id.tv_date);
        }
    }
}
