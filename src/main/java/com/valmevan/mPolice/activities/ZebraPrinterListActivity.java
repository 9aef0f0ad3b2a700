/*
 * Finds label printers over USB, Bluetooth and the network, lets the user pick one, and prints the
 * intent's "data" text as a QR code in the typed number of copies. onCreate wires the views, the
 * print button and the list clicks, then calls doDiscovery. doDiscovery clears the list and starts
 * all three discoverers. Each discoverer adds its printers to the adapter on the UI thread and
 * sets its own volatile completion flag, and a background task polls those flags before updating
 * the searching UI. The chosen printer lives in SelectedPrinterManager, which the print call, the
 * list clicks and the USB helper all share.
 */
package com.valmevan.mPolice.activities;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.valmevan.mPolice.R;
import com.valmevan.mPolice.adapters.DiscoveredPrinterListAdapter;
import com.valmevan.mPolice.print_functionality.PrintData;
import com.valmevan.mPolice.print_functionality.SelectedPrinterManager;
import com.valmevan.mPolice.print_functionality.UIHelper;
import com.valmevan.mPolice.print_functionality.UsbHelper;
import com.valmevan.mPolice.util.AppUtils;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.discovery.BluetoothDiscoverer;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveredPrinterUsb;
import com.zebra.sdk.printer.discovery.DiscoveryException;
import com.zebra.sdk.printer.discovery.DiscoveryHandler;
import com.zebra.sdk.printer.discovery.NetworkDiscoverer;
import com.zebra.sdk.printer.discovery.UsbDiscoverer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZebraPrinterListActivity extends AppCompatActivity {

    ListView _rvPrinterList;
    TextInputEditText _edtNoCopies;
    Button _btnPrint;
    LinearLayout _llPrinterList;
    private DiscoveredPrinterListAdapter discoveredPrinterListAdapter;
    private DiscoveredPrinter formatPrinter;
    private List<Map<String, String>> formatsList = new ArrayList<>();
    private UIHelper uiHelper = new UIHelper(this);
    /**
     * Each flag is set by its discoverer's finish or error callback, or when starting that
     * discoverer throws. The callbacks may run on another thread, and volatile makes the polling
     * background task see those writes.
     */
    private volatile boolean usbDiscoveryComplete = false;
    private volatile boolean bluetoothDiscoveryComplete = false;
    private volatile boolean networkDiscoveryComplete = false;
    /**
     * Read once from the launching intent's "data" extra. It is null when the extra is absent and
     * is passed as is to the print call.
     */
    private String strDataPrint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zebra_printer_list);

        _rvPrinterList = findViewById(R.id.discoveryList);
        // The empty-state layout stays visible while discovery runs. onPostExecute hides it once
        // all three searches report done.
        findViewById(R.id.emptyDiscoveryLayout).setVisibility(View.VISIBLE);
        _edtNoCopies = findViewById(R.id.edt_copies);
        _btnPrint = findViewById(R.id.btnPrintQR);
        strDataPrint = getIntent().getStringExtra("data");
        _btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printing needs at least one listed printer, a non-empty copy count and a
                // selected printer. Only an empty or unreadable copy count gives the user feedback.
                if (discoveredPrinterListAdapter.getCount() > 0) {
                    String strNoCopies = _edtNoCopies.getText().toString();
                    int intNoCopies;
                    if (!AppUtils.isEmpty(strNoCopies)) {
                        try {
                            // Non-numeric text or a value outside int range, such as "12a" or
                            // "99999999999", lands in the catch and shows the same toast as an
                            // empty field. A count such as 0 or -1 parses and is passed on
                            // unchanged.
                            intNoCopies = Integer.parseInt(strNoCopies);
                        } catch (NumberFormatException e) {
                            Toast.makeText(ZebraPrinterListActivity.this, "Pleaes mention no of copies", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // If no printer has been selected yet, the click does nothing and shows no
                        // message.
                        if (SelectedPrinterManager.getSelectedPrinter() != null) {
                            new PrintData().printQRCodePrint(strDataPrint, intNoCopies);
                        }
                    } else {
                        Toast.makeText(ZebraPrinterListActivity.this, "Pleaes mention no of copies", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        discoveredPrinterListAdapter = new DiscoveredPrinterListAdapter(this);
        _rvPrinterList.setAdapter(discoveredPrinterListAdapter);
        _rvPrinterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DiscoveredPrinter printer = discoveredPrinterListAdapter.getPrinter(position);
                    if (printer instanceof DiscoveredPrinterUsb) { // This is a USB Printer
                        // For a USB printer without permission, selection is deferred. Once
                        // permission is granted, the helper's usbConnectedAndPermissionGranted
                        // callback selects a new DiscoveredPrinterUsb built for the device.
                        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
                        UsbDevice usbDevice = ((DiscoveredPrinterUsb) printer).device;
                        if (!usbManager.hasPermission(usbDevice)) { // App doesn't have permission to use this USB device yet. Request it.
                            usbHelper.requestUsbPermission(usbManager, usbDevice);
                        } else {
                            SelectedPrinterManager.setSelectedPrinter(printer);
                        }
                    } else {
                        // Bluetooth and network printers need no permission step, so they are
                        // selected immediately.
                        SelectedPrinterManager.setSelectedPrinter(printer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Discovery runs on each creation, so recreating the activity starts a fresh search.
        doDiscovery();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the usbHelper field, which is built when this activity is constructed. Its
        // receiver is unregistered before the activity is torn down.
        usbHelper.unregisterUsbReceiver();
        super.onDestroy();
    }


    /**
     * The flags are reset before any discoverer starts. A discoverer that finished immediately
     * would otherwise have its true overwritten with false, and the waiting task would never end.
     * The list is cleared and redrawn first so that printers from an earlier search don't linger.
     */
    private void doDiscovery() {
        discoveredPrinterListAdapter.clearPrinters();
        discoveredPrinterListAdapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.emptyDiscovery)).setText("Searching...");
        findViewById(R.id.searchingSpinner).setVisibility(View.VISIBLE);
        findViewById(R.id.refreshPrintersButton).setVisibility(View.INVISIBLE);
        usbDiscoveryComplete = false;
        bluetoothDiscoveryComplete = false;
        networkDiscoveryComplete = false;

        //Discovering USB Printers
        UsbDiscoverer.findPrinters(this, new DiscoveryHandler() {
            @Override
            public void foundPrinter(final DiscoveredPrinter printer) {
                // Adding goes through runOnUiThread so the adapter only changes on the main
                // thread, whatever thread the discoverer calls back on.
                runOnUiThread(new Runnable() {
                    public void run() {
                        discoveredPrinterListAdapter.addPrinter(printer);
                    }
                });
            }

            @Override
            public void discoveryFinished() {
                usbDiscoveryComplete = true;
            }

            @Override
            public void discoveryError(final String message) {
                // An error counts as finished so that the wait loop can end. The message is
                // discarded.
                usbDiscoveryComplete = true;
            }
        });

        //Discovering Bluetooth Printers
        try {
            BluetoothDiscoverer.findPrinters(this, new DiscoveryHandler() {
                @Override
                public void foundPrinter(final DiscoveredPrinter printer) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            discoveredPrinterListAdapter.addPrinter(printer);
                        }
                    });
                }

                @Override
                public void discoveryFinished() {
                    bluetoothDiscoveryComplete = true;
                }

                @Override
                public void discoveryError(final String message) {
                    bluetoothDiscoveryComplete = true;
                }
            });
        } catch (ConnectionException e) {
            // If Bluetooth discovery cannot start, it is marked done at once, so it never holds up
            // the wait.
            bluetoothDiscoveryComplete = true;
        }

        //Discovering Network Printers
        try {
            NetworkDiscoverer.findPrinters(new DiscoveryHandler() {
                @Override
                public void foundPrinter(final DiscoveredPrinter printer) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            discoveredPrinterListAdapter.addPrinter(printer);
                        }
                    });
                }

                @Override
                public void discoveryFinished() {
                    networkDiscoveryComplete = true;
                }

                @Override
                public void discoveryError(final String message) {
                    networkDiscoveryComplete = true;
                }
            });
        } catch (DiscoveryException e) {
            // Same as for Bluetooth: a network discovery that fails to start is treated as
            // complete.
            networkDiscoveryComplete = true;
        }

        // doInBackground waits off the main thread, and onPostExecute then runs on the main thread
        // to update the views.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The loop ends only once all three flags are true, checking every 250 ms. It
                // keeps waiting as long as any discoverer has neither called back nor failed to
                // start.
                while (!usbDiscoveryComplete ||
                        !bluetoothDiscoveryComplete ||
                        !networkDiscoveryComplete) {
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                    }
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                // Both branches hide the spinner and the empty layout. Only a count of 0 shows the
                // refresh button and sets the "No Printers Found" text.
                if (discoveredPrinterListAdapter.getCount() < 1) {
                    findViewById(R.id.searchingSpinner).setVisibility(View.INVISIBLE);
                    findViewById(R.id.refreshPrintersButton).setVisibility(View.VISIBLE);
                    findViewById(R.id.emptyDiscoveryLayout).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.emptyDiscovery)).setText("No Printers Found");
                } else {
                    findViewById(R.id.searchingSpinner).setVisibility(View.INVISIBLE);
                    findViewById(R.id.refreshPrintersButton).setVisibility(View.INVISIBLE);
                    findViewById(R.id.emptyDiscoveryLayout).setVisibility(View.GONE);
                }
                super.onPostExecute(result);
            }
        }.execute((Void[]) null);
    }

    /**
     * The helper is built as a field initializer, so it already exists when onCreate's item
     * listener and onDestroy use it. Its overrides reach the activity's adapter and UI helper.
     */
    private UsbHelper usbHelper = new UsbHelper(this) {
        @Override
        public void usbDisconnected(UsbDevice usbDevice) {
            try {
                // The loading dialog is dismissed first, so a failure while pruning the history
                // cannot leave it on screen. Both steps share one catch that only logs.
                uiHelper.dismissLoadingDialog();
                removeDisconnectedUsbPrinterFromHistory(usbDevice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void usbConnectedAndPermissionGranted(UsbDevice usbDevice) {
            UsbManager usbManager = (UsbManager) ZebraPrinterListActivity.this.getSystemService(Context.USB_SERVICE);
            // Selects a new DiscoveredPrinterUsb built from the device's name, the manager and the
            // device, rather than the instance shown in the list.
            SelectedPrinterManager.setSelectedPrinter(new DiscoveredPrinterUsb(usbDevice.getDeviceName(), usbManager, usbDevice));
        }

        // Checks each entry of the history snapshot against the unplugged device. Each match is
        // removed by its index in that snapshot, and the list is redrawn after every removal.
        private void removeDisconnectedUsbPrinterFromHistory(UsbDevice disconnectedUsbPrinter) {
            try {
                DiscoveredPrinter[] historicPrinters = SelectedPrinterManager.getPrinterHistory();
                for (int i = 0; i < historicPrinters.length; i++) {
                    if (isPrinterToRemove(disconnectedUsbPrinter, historicPrinters[i])) {
                        SelectedPrinterManager.removeHistoryItemAtIndex(i);
                        discoveredPrinterListAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Entries match by UsbDevice device name. Non-USB history entries never match, so they are
        // kept.
        private boolean isPrinterToRemove(UsbDevice disconnectedUsbPrinter, DiscoveredPrinter p) {
            if (p instanceof DiscoveredPrinterUsb) {
                DiscoveredPrinterUsb discoveredPrinterUsb = (DiscoveredPrinterUsb) p;
                return disconnectedUsbPrinter.getDeviceName().equals(discoveredPrinterUsb.device
                        .getDeviceName());
            }
            return false;
        }

    };
}
