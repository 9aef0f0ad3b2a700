/*
 * Feeds a ListView with the printers reported by discovery, keeping them in its own list.
 * addPrinter appends one printer and triggers a redraw. getView reuses the recycled row when there
 * is one and fills in the name and address.
 */
package com.valmevan.mPolice.ems.zebraprint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmevan.mPolice.R;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveredPrinterUsb;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the printer ListView: each printer discovery found, by its friendly name and address.
 */
public class DiscoveredPrinterListAdapter extends BaseAdapter {

    private final Context context;
    private final List<DiscoveredPrinter> printers = new ArrayList<>();

    public DiscoveredPrinterListAdapter(Context context) {
        this.context = context;
    }

    /**
     * notifyDataSetChanged makes the ListView redraw after each printer that discovery adds.
     */
    public void addPrinter(DiscoveredPrinter printer) {
        printers.add(printer);
        notifyDataSetChanged();
    }

    public void clearPrinters() {
        printers.clear();
    }

    /**
     * Gives typed access for a tapped position. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    public DiscoveredPrinter getPrinter(int position) {
        return printers.get(position);
    }

    @Override
    public int getCount() {
        return printers.size();
    }

    @Override
    public Object getItem(int position) {
        return printers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it changes when the list is cleared and refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and a new one is inflated only when none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_for_printer, parent, false);
        }
        DiscoveredPrinter printer = printers.get(position);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        TextView tvAddress = convertView.findViewById(R.id.tv_address);
        String friendlyName = printer.getDiscoveryDataMap().get("FRIENDLY_NAME");
        // When FRIENDLY_NAME is missing or empty, a USB printer shows "USB printer" and any other
        // printer shows its address. In the second case the name and address lines match.
        if (friendlyName == null || friendlyName.isEmpty()) {
            friendlyName = printer instanceof DiscoveredPrinterUsb ? "USB printer" : printer.address;
        }
        tvName.setText(friendlyName);
        tvAddress.setText(printer.address);
        return convertView;
    }
}
