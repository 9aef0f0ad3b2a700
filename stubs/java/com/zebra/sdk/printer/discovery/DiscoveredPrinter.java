// Stand-in for the Zebra printer SDK (com.zebra.sdk), which no registry serves here. The printer is a device:
// discovery reports the printers configured in system properties, a connection keeps what is written.
package com.zebra.sdk.printer.discovery;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.PrinterConnection;

import java.util.HashMap;
import java.util.Map;

/** A printer discovery found: its address, what discovery learnt about it, and a connection to it. */
public class DiscoveredPrinter {

    public final String address;
    private final Map<String, String> discoveryData = new HashMap<>();

    public DiscoveredPrinter(String address, String friendlyName) {
        this.address = address;
        discoveryData.put("ADDRESS", address);
        if (friendlyName != null) {
            discoveryData.put("FRIENDLY_NAME", friendlyName);
        }
    }

    public Map<String, String> getDiscoveryDataMap() {
        return discoveryData;
    }

    public Connection getConnection() {
        return new PrinterConnection(address);
    }

    @Override
    public String toString() {
        String name = discoveryData.get("FRIENDLY_NAME");
        return name != null ? name + " (" + address + ")" : address;
    }
}
