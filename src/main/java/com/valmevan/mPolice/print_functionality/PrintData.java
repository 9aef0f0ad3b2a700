/*
 * Builds one ZPL label that carries the given text as a QR code with the same text printed under
 * it, then writes the label to the selected printer on a new thread. The caller returns at once.
 * Any failure, including a null connection when no printer is selected, is caught and only printed
 * as a stack trace.
 */
package com.valmevan.mPolice.print_functionality;

import android.os.Looper;

import com.zebra.sdk.comm.Connection;

/**
 * Prints a QR code label through the printer selected in SelectedPrinterManager.
 */
public class PrintData {

    /**
     * Sends, on a background thread, one label per copy: the data as a QR code with the data
     * printed under it.
     */
    public void printQRCodePrint(final String strQRCode, final int printingQuantity) {
        Thread printThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this worker thread a looper, which the outer finally quits whatever
                // happens.
                Looper.prepare();
                try {
                    // The label is 600 dots wide and long, and ^CI28 selects UTF-8 to match the
                    // bytes written below. Because ^PQ1 prints one copy per send, the loop decides
                    // how many copies come out.
                    String zplData = "^XA\r\n"
                            + "^CI28\r\n"
                            + "^MMT\r\n"
                            + "^PW600\r\n"
                            + "^LL600\r\n"
                            + "^LS0\r\n"
                            + "^FT52,420^BQN,2,8\r\n"
                            + "^FH\\^FDLA," + strQRCode + "^FS\r\n"
                            + "^FT52,480^A0N,30,30^FB500,2,0,L^FH\\^FD" + strQRCode + "^FS\r\n"
                            + "^PQ1,0,1,Y\r\n"
                            + "^XZ\r\n";

                    Connection printerConnection = SelectedPrinterManager.getPrinterConnection();
                    printerConnection.open();
                    try {
                        // Each copy resends the whole label, so a quantity of 3 gives three
                        // labels. A quantity of zero or less prints nothing, but the connection is
                        // still opened and closed.
                        for (int i = 0; i < printingQuantity; i++) {
                            printerConnection.write(zplData.getBytes("UTF-8"));
                        }
                    } finally {
                        // Closes the connection even when a write throws.
                        printerConnection.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    Looper.myLooper().quit();
                }
            }
        });
        printThread.start();
    }
}
