/*
 * Subclasses supply the two callbacks. requestUsbPermission registers a receiver on its first
 * call, then asks UsbManager for permission through a PendingIntent that is broadcast back to this
 * app. The receiver passes a grant to usbConnectedAndPermissionGranted and a detach to
 * usbDisconnected, in both cases only for a non-null device. unregisterUsbReceiver undoes the
 * registration, and because of receiverRegistered it can be called more than once.
 */
package com.valmevan.mPolice.print_functionality;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import androidx.core.content.ContextCompat;

/**
 * Asks the user for permission to use a USB printer and reports the answer and the printer's
 * detaching to the subclass.
 */
public abstract class UsbHelper {
    /**
     * The permission reply comes back as a broadcast with this action.
     */
    private static final String ACTION_USB_PERMISSION = "com.valmevan.mPolice.USB_PERMISSION";

    private final Activity activity;
    /**
     * Prevents the receiver from being registered twice across repeated requests, or unregistered
     * when nothing is registered.
     */
    private boolean receiverRegistered = false;

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // A denied permission, or a reply without a device, is dropped without any callback.
            if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
                if (device != null && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    usbConnectedAndPermissionGranted(device);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                if (device != null) {
                    usbDisconnected(device);
                }
            }
        }
    };

    public UsbHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestUsbPermission(UsbManager usbManager, UsbDevice usbDevice) {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            // Registered as not exported, so broadcasts from other apps are not delivered to it.
            ContextCompat.registerReceiver(activity, usbReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }
        // The explicit package sends the permission reply to this app only.
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(activity.getPackageName());
        // FLAG_MUTABLE lets the system add EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED to the
        // intent, which the receiver needs. Request code 0 means every call reuses the same
        // PendingIntent.
        PendingIntent permissionIntent = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        usbManager.requestPermission(usbDevice, permissionIntent);
    }

    /**
     * Unregisters the receiver that requestUsbPermission registered. The printer screen calls it
     * when it is destroyed.
     */
    public void unregisterUsbReceiver() {
        if (receiverRegistered) {
            // Called only while the flag shows a registration, because unregistering a receiver
            // that is not registered throws.
            activity.unregisterReceiver(usbReceiver);
            receiverRegistered = false;
        }
    }

    public abstract void usbDisconnected(UsbDevice usbDevice);

    public abstract void usbConnectedAndPermissionGranted(UsbDevice usbDevice);
}
