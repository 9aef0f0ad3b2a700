// Stand-in for the Zebra printer SDK (com.zebra.sdk), which no registry serves here. The printer is a device:
// discovery reports the printers configured in system properties, a connection keeps what is written.
package com.zebra.sdk.printer.discovery;

/** Reports the network printers listed in the system property "zebra.network.printers". */
public class NetworkDiscoverer {

    public static void findPrinters(DiscoveryHandler handler) throws DiscoveryException {
        ConfiguredPrinters.report("zebra.network.printers", handler);
    }
}
