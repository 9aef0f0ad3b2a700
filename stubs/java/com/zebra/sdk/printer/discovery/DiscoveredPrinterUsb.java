// Stand-in for the Zebra printer SDK (com.zebra.sdk), which no registry serves here. The printer is a device:
// discovery reports the printers configured in system properties, a connection keeps what is written.
package com.zebra.sdk.printer.discovery;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/** A printer on the USB port: address is the device name. */
public class DiscoveredPrinterUsb extends DiscoveredPrinter {

    public final UsbDevice device;

    public DiscoveredPrinterUsb(String address, UsbManager usbManager, UsbDevice device) {
        super(address, device.getProductName());
        this.device = device;
    }
}
