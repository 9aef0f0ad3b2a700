// Stand-in for the Zebra printer SDK (com.zebra.sdk), which no registry serves here. The printer is a device:
// discovery reports the printers configured in system properties, a connection keeps what is written.
package com.zebra.sdk.printer.discovery;

import java.util.ArrayList;
import java.util.List;

/**
 * The printers a discoverer reports, read from a system property at each discovery: a
 * comma-separated list of "address" or "address=friendly name", e.g.
 * -Dzebra.bluetooth.printers=AC:3F:A4:10:20:30=ZQ520 Van 7
 */
final class ConfiguredPrinters {

    private ConfiguredPrinters() {
    }

    static List<DiscoveredPrinter> read(String property) {
        List<DiscoveredPrinter> printers = new ArrayList<>();
        String value = System.getProperty(property, "");
        for (String entry : value.split(",")) {
            entry = entry.trim();
            if (entry.isEmpty()) {
                continue;
            }
            int eq = entry.indexOf('=');
            if (eq < 0) {
                printers.add(new DiscoveredPrinter(entry, null));
            } else {
                printers.add(new DiscoveredPrinter(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim()));
            }
        }
        return printers;
    }

    static void report(String property, DiscoveryHandler handler) {
        for (DiscoveredPrinter printer : read(property)) {
            handler.foundPrinter(printer);
        }
        handler.discoveryFinished();
    }
}
