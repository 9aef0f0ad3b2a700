package com.valmevan.mPolice.print_functionality;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;

import java.util.ArrayList;
import java.util.List;

/**
 * The printer chosen on the printer list, kept for the app's lifetime, and the printers chosen
 * before it, most recent first.
 */
public class SelectedPrinterManager {
    private static DiscoveredPrinter selectedPrinter;
    private static final List<DiscoveredPrinter> printerHistory = new ArrayList<>();

    public static synchronized DiscoveredPrinter getSelectedPrinter() {
        return selectedPrinter;
    }

    /**
     * Selects the printer and moves it to the front of the history, replacing an earlier entry
     * with the same address.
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
     * Drops a history entry; when it is the selected printer, nothing is selected any more.
     */
    public static synchronized void removeHistoryItemAtIndex(int index) {
        DiscoveredPrinter removed = printerHistory.remove(index);
        if (removed == selectedPrinter) {
            selectedPrinter = null;
        }
    }

    /**
     * A new, unopened connection to the selected printer.
     */
    static synchronized Connection getPrinterConnection() {
        return selectedPrinter.getConnection();
    }
}
