// Stand-in for the Zebra printer SDK (com.zebra.sdk), which no registry serves here. The printer is a device:
// discovery reports the printers configured in system properties, a connection keeps what is written.
package com.zebra.sdk.printer.discovery;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/** Reports the Zebra devices (USB vendor id 0x0A5F) attached to the USB host port. */
public class UsbDiscoverer {

    private static final int ZEBRA_VENDOR_ID = 0x0A5F;

    public static void findPrinters(Context context, DiscoveryHandler handler) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                if (device.getVendorId() == ZEBRA_VENDOR_ID) {
                    handler.foundPrinter(new DiscoveredPrinterUsb(device.getDeviceName(), usbManager, device));
                }
            }
        }
        handler.discoveryFinished();
    }
}
