// Stand-in for the Zebra printer SDK (com.zebra.sdk), which no registry serves here. The printer is a device:
// discovery reports the printers configured in system properties, a connection keeps what is written.
package com.zebra.sdk.printer.discovery;

import android.content.Context;

import com.zebra.sdk.comm.ConnectionException;

/** Reports the Bluetooth printers listed in the system property "zebra.bluetooth.printers". */
public class BluetoothDiscoverer {

    public static void findPrinters(Context context, DiscoveryHandler handler) throws ConnectionException {
        ConfiguredPrinters.report("zebra.bluetooth.printers", handler);
    }
}
