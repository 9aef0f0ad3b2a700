/*
 * Holds the printers that discovery reports, in arrival order, and binds them to
 * list_item_for_printer rows. addPrinter appends a printer and redraws the list. getPrinter
 * returns the printer behind a row position.
 */
package com.valmevan.mPolice.adapters;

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

/**
 * The Zebra printers found by discovery, for the printer ListView: each row shows the printer's
 * name, as discovery reports it, and its address.
 */
public class DiscoveredPrinterListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DiscoveredPrinter> printers = new ArrayList<>();

    public DiscoveredPrinterListAdapter(Context context) {
        this.context = context;
    }

    public void addPrinter(DiscoveredPrinter printer) {
        printers.add(printer);
        notifyDataSetChanged();
    }

    public void clearPrinters() {
        printers.clear();
    }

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A given view is reused. No holder is kept, so both text views are looked up again on
            // each call.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_for_printer, parent, false);
        }
        DiscoveredPrinter printer = printers.get(position);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        TextView tvAddress = convertView.findViewById(R.id.tv_address);
        String friendlyName = printer.getDiscoveryDataMap().get("FRIENDLY_NAME");
        // Uses the FRIENDLY_NAME discovery entry if present, else "USB printer" for a USB printer,
        // else the address. Any other printer without a friendly name thus shows its address on
        // both lines.
        tvName.setText(friendlyName != null ? friendlyName : printer instanceof DiscoveredPrinterUsb ? "USB printer" : printer.address);
        tvAddress.setText(printer.address);
        return convertView;
    }
}
