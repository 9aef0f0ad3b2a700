/*
 * Finds Zebra printers over USB, Bluetooth and the network at the same time, lists them, lets the
 * user pick one, and prints the QR data passed in the intent as many times as the user enters.
 * onCreate reads the intent extras, wires the print button and the list taps, then starts
 * doDiscovery. Each discovery handler adds the printers it finds to the adapter on the UI thread
 * and sets its own completion flag. A background task polls the three flags and updates the
 * empty-state views once all are set. The chosen printer is kept in the static
 * SelectedPrinterManager, and USB printers that lack permission are selected later through
 * usbHelper.
 */
package com.valmevan.mPolice.ems.zebraprint;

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
import com.valmevan.mPolice.ems.Utility.Utils;
import com.valmevan.mPolice.util.TextViewVerdana;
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
    LinearLayout _llPrinterList;
    TextInputEditText _edtNoCopies;
    Button _btnPrint;

    private DiscoveredPrinterListAdapter discoveredPrinterListAdapter;
    private DiscoveredPrinter formatPrinter;
    private List<Map<String, String>> formatsList = new ArrayList<>();
    private UIHelper uiHelper = new UIHelper(this);
    /**
     * Both strings default to empty and are replaced only by non-empty intent extras; they are
     * handed unchanged to printQRCodeWithSize.
     */
    private String printerJsonData = "",sizeRatio="";

    /**
     * These flags are written from discovery callbacks and read by the polling loop in
     * doInBackground on another thread, so volatile makes each update visible to that loop;
     * doDiscovery resets all three to false before searching.
     */
    private volatile boolean usbDiscoveryComplete = false;
    private volatile boolean bluetoothDiscoveryComplete = false;
    private volatile boolean networkDiscoveryComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zebra_printer_list);
        _rvPrinterList = findViewById(R.id.discoveryList);
        findViewById(R.id.emptyDiscoveryLayout).setVisibility(View.VISIBLE);
        _edtNoCopies = findViewById(R.id.edt_copies);
        _btnPrint = findViewById(R.id.btnPrintQR);
        // An extra that is missing or empty leaves the field at its default "", so printing still
        // receives a non-null string.
        if (getIntent().getStringExtra("printerJsonData") != null && !getIntent().getStringExtra("printerJsonData").isEmpty()) {
            printerJsonData = getIntent().getStringExtra("printerJsonData");
        }
        if (getIntent().getStringExtra("sizeRatio") != null && !getIntent().getStringExtra("sizeRatio").isEmpty()) {
            sizeRatio = getIntent().getStringExtra("sizeRatio");

        }
        _btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printing needs at least one listed printer, and a selected printer is checked
                // further down; with an empty list the click does nothing and shows no message.
                if (discoveredPrinterListAdapter.getCount() > 0) {
                    String noOfCopies = _edtNoCopies.getText().toString();
                    if (noOfCopies != null && !noOfCopies.isEmpty()) {
                        int no;
                        try {
                            // For example "3" gives three copies, while "abc" or a value too large
                            // for an int, such as "99999999999", throws and shows the same toast
                            // as an empty field.
                            no = Integer.parseInt(noOfCopies);
                        } catch (NumberFormatException e) {
                            Toast.makeText(ZebraPrinterListActivity.this, "Please mention no of copies", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // No printer is chosen until the user taps a list entry (or USB permission
                        // is granted), so a click before that does nothing.
                        if (SelectedPrinterManager.getSelectedPrinter() != null) {
                            PrintData printData = new PrintData();
                            printData.printQRCodeWithSize(printerJsonData, no,sizeRatio);
                        }
                    } else {
                        Toast.makeText(ZebraPrinterListActivity.this, "Please mention no of copies", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        // The adapter is created after the click listener is set, which works because the listener
        // reads it only when clicked, after onCreate has finished.
        discoveredPrinterListAdapter = new DiscoveredPrinterListAdapter(this);
        _rvPrinterList.setAdapter(discoveredPrinterListAdapter);
        _rvPrinterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    DiscoveredPrinter printerTemp = discoveredPrinterListAdapter.getPrinter(i);

                    // USB printers need Android USB permission before they can be used, so without
                    // it the selection waits for usbConnectedAndPermissionGranted; Bluetooth and
                    // network printers are selected at once.
                    if (printerTemp instanceof DiscoveredPrinterUsb) {
                        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
                        UsbDevice device = ((DiscoveredPrinterUsb) printerTemp).device;

                        if (usbManager.hasPermission(device)) // If app has permission to connect with printer, connect
                        {
                            SelectedPrinterManager.setSelectedPrinter(printerTemp);

                        } else // If app does not have permission, request permission
                        {
                            usbHelper.requestUsbPermission(usbManager, device);
                        }
                    } else {
                        SelectedPrinterManager.setSelectedPrinter(printerTemp);

                    }

                } catch (Exception e) {
                    // Any failure while reading the tapped entry is only printed, so the previous
                    // selection stays in place.
                    e.printStackTrace();
                }
            }
        });

        doDiscovery();

        getSupportActionBar().setTitle(getResources().getString(R.string.print));
        setSubLabel();
    }

    @Override
    protected void onDestroy() {
        // The USB receiver registered by usbHelper is released before the activity is torn down,
        // so it cannot call back into a destroyed activity.
        usbHelper.unregisterUsbReceiver();
        super.onDestroy();
    }

    /**
     * Shows the name and designation line only when Utils returns non-empty text; otherwise the
     * view keeps whatever visibility the layout gives it.
     */
    public void setSubLabel() {

        try {
            LinearLayout llNameDesignation = findViewById(R.id.llNameDesignation);
            TextViewVerdana txtNameDesignation = findViewById(R.id.txtNameDesignation);
            String nameDesignation = Utils.setSubTitleAllEmsScreen(this);
            if(nameDesignation != null && !nameDesignation.isEmpty()) {
                txtNameDesignation.setVisibility(View.VISIBLE);
                txtNameDesignation.setText("" + nameDesignation);
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * This field initializer runs when the activity is constructed, before onCreate, and overrides
     * the USB callbacks that UsbHelper fires when a device disconnects or permission is granted.
     */
    private UsbHelper usbHelper = new UsbHelper(this) {
        @Override
        public void usbDisconnected(UsbDevice disconnectedPrinter) {

            try {
                // A loading dialog that is still open is closed first, so it cannot stay on screen
                // after the device goes away.
                uiHelper.dismissLoadingDialog();

                removeDisconnectedUsbPrinterFromHistory(disconnectedPrinter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void removeDisconnectedUsbPrinterFromHistory(UsbDevice disconnectedPrinter) {
            try {
                DiscoveredPrinter[] printerHistory = SelectedPrinterManager.getPrinterHistory();

                // Each history entry is checked against the disconnected device, and the list view
                // is refreshed after every removal.
                for (int i = 0; i < printerHistory.length; i++) {
                    if (isPrinterToRemove(disconnectedPrinter, printerHistory[i])) {
                        SelectedPrinterManager.removeHistoryItemAtIndex(i);
                        discoveredPrinterListAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private boolean isPrinterToRemove(UsbDevice disconnectedPrinter, DiscoveredPrinter discoveredPrinter) {
            if (discoveredPrinter instanceof DiscoveredPrinterUsb) {
                DiscoveredPrinterUsb printer = (DiscoveredPrinterUsb) discoveredPrinter;
                // Matching uses the USB device name, so an entry matches only when both names are
                // equal; entries that are not USB printers never match.
                return disconnectedPrinter.getDeviceName().equals(printer.device.getDeviceName());
            }

            return false;
        }

        @Override
        public void usbConnectedAndPermissionGranted(UsbDevice device) {
            UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
            // The printer is rebuilt from the granted device with its device name as the address,
            // so the selection refers to the device that now has permission.
            SelectedPrinterManager.setSelectedPrinter(new DiscoveredPrinterUsb(device.getDeviceName(), usbManager, device));
        }
    };

    private void doDiscovery() {
        // Clearing before the flags are reset means a repeat search, for example after the refresh
        // button, starts from an empty list.
        discoveredPrinterListAdapter.clearPrinters();
        discoveredPrinterListAdapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.emptyDiscovery)).setText("Searching...");
        findViewById(R.id.searchingSpinner).setVisibility(View.VISIBLE);
        findViewById(R.id.refreshPrintersButton).setVisibility(View.INVISIBLE);

        usbDiscoveryComplete = false;
        bluetoothDiscoveryComplete = false;
        networkDiscoveryComplete = false;

        // This handler serves USB discovery only; both finish and error set usbDiscoveryComplete
        // so that the wait loop below can end.
        final DiscoveryHandler discoveryHandler = new DiscoveryHandler() {
            @Override
            public void foundPrinter(final DiscoveredPrinter printer) {
                // Discovery callbacks may arrive off the main thread, so the adapter is changed
                // only inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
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
            public void discoveryError(final String errorStr) {
                // Discovery errors are ignored; only mark USB discovery as done.
                usbDiscoveryComplete = true;
            }
        };

        // Search for USB printers
        UsbDiscoverer.findPrinters(this, discoveryHandler);

        // Search for Bluetooth printers
        try {
            // If starting Bluetooth discovery throws, the catch sets the flag instead, so the wait
            // loop is not left waiting for a callback that never comes.
            BluetoothDiscoverer.findPrinters(this, new DiscoveryHandler() {
                @Override
                public void foundPrinter(final DiscoveredPrinter printer) {
                    runOnUiThread(new Runnable() {
                        @Override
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
                public void discoveryError(String message) {
                    bluetoothDiscoveryComplete = true;
                }
            });
        } catch (ConnectionException e) {
            bluetoothDiscoveryComplete = true;   // Only set this to indicate Bluetooth discovery is complete.
        }

        // Search for Network printers
        try {
            // The network search follows the same rule: finish, error or a thrown
            // DiscoveryException each mark network discovery as done.
            NetworkDiscoverer.findPrinters(new DiscoveryHandler() {
                @Override
                public void foundPrinter(final DiscoveredPrinter printer) {
                    runOnUiThread(new Runnable() {
                        @Override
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
                public void discoveryError(String message) {
                    networkDiscoveryComplete = true;
                }
            });
        } catch (DiscoveryException e) {
            networkDiscoveryComplete = true;   // Only set this to indicate Network discovery is complete.
        }

        // Wait until all three discoveries have finished, then update the UI
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Checks the three flags every 250 ms and leaves only when all are true; an
                // interrupt is swallowed and polling continues.
                while (usbDiscoveryComplete == false || bluetoothDiscoveryComplete == false || networkDiscoveryComplete == false) {
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // This runs on the UI thread. Both branches hide the spinner and the empty layout;
                // only when no printer was found is the refresh button shown and the text set to
                // "No Printers Found".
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
                super.onPostExecute(aVoid);
            }
        }.execute(new Void[]{null});
    }
}
