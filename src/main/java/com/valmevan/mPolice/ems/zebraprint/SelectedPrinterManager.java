package com.valmevan.mPolice.ems.zebraprint;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;

import java.util.ArrayList;
import java.util.List;

/**
 * The label printer chosen on the printer list, kept while the app runs, and the printers chosen
 * before it, most recent first.
 */
public class SelectedPrinterManager {

    private static DiscoveredPrinter selectedPrinter;
    private static final List<DiscoveredPrinter> printerHistory = new ArrayList<>();

    public static synchronized DiscoveredPrinter getSelectedPrinter() {
        return selectedPrinter;
    }

    /**
     * Selects the printer and puts it first in the history, dropping an older entry of the same
     * address.
     */
    public static synchronized void setSelectedPrinter(DiscoveredPrinter printer) {
        selectedPrinter = printer;
        for (int i = printerHistory.size() - 1; i >= 0; i--) {
            if (printerHistory.get(i).address.equals(printer.address)) {
                printerHistory.remove(i);
            }
        }
        printerHistory.add(0, printer);
    }

    public static synchronized DiscoveredPrinter[] getPrinterHistory() {
        return printerHistory.toArray(new DiscoveredPrinter[0]);
    }

    /**
     * Drops a history entry; if it is the selected printer, none is selected any more.
     */
    public static synchronized void removeHistoryItemAtIndex(int index) {
        DiscoveredPrinter removed = printerHistory.remove(index);
        if (removed == selectedPrinter) {
            selectedPrinter = null;
        }
    }

    /**
     * A new, not yet opened connection to the selected printer.
     */
    public static synchronized Connection getPrinterConnection() {
        return selectedPrinter.getConnection();
    }
}
