/*
 * Sends ZPL label jobs for a QR code to the connection supplied by SelectedPrinterManager,
 * starting a new background thread for each request so the caller returns at once.
 * printQRCodeWithSize routes to printQRCodePrint1, which prints the QR code together with the
 * evidence_id that getEvidenceId parses from the same string. printQRCodePrint2 prints a larger
 * label preceded by a printer setup block. Both print methods open the connection, write the whole
 * label once per copy and then close it, and any exception stays inside the thread.
 */
package com.valmevan.mPolice.ems.zebraprint;

import android.os.Looper;

import com.zebra.sdk.comm.Connection;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintData {

    public void printQRCodePrint2(final String _strQRCode, final int _printingQuantity) {

        Thread PrintThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first ^XA to ^XZ block carries printer setup commands and the second
                    // draws a 600 by 600 dot label with the QR code, whose data is inserted
                    // unchanged after the LA, prefix.
                    String zplData = "^XA\r\n"
                            + "~TA000\r\n"
                            + "~JSN\r\n"
                            + "^LT0\r\n"
                            + "^MNW\r\n"
                            + "^MTT\r\n"
                            + "^PON\r\n"
                            + "^PMN\r\n"
                            + "^LH0,0\r\n"
                            + "^JMA\r\n"
                            + "^PR4,4\r\n"
                            + "~SD23\r\n"
                            + "^JUS\r\n"
                            + "^LRN\r\n"
                            + "^CI27\r\n"
                            + "^PA0,1,1,0\r\n"
                            + "^XZ\r\n"
                            + "^XA\r\n"
                            + "^MMT\r\n"
                            + "^PW600\r\n"
                            + "^LL600\r\n"
                            + "^LS0\r\n"
                            + "^FT52,276^BQN,2,8\r\n"
                            + "^FH\\^FDLA," + _strQRCode + "\\^FS\r\n"
                            + "^PQ1,0,1,Y\r\n"
                            + "^XZ\r\n";

                    // The new thread has no Looper yet, so this gives it one that the finally
                    // block can quit.
                    Looper.prepare();

                    Connection _printerConnection = SelectedPrinterManager.getPrinterConnection();

                    _printerConnection.open();

                    try {
                        // A quantity of 3 sends the same bytes three times, and since each job
                        // ends with ^PQ1, one label prints per write; a quantity of zero or less
                        // writes nothing but still opens and closes the connection.
                        for (int i = 0; i < _printingQuantity; i++)
                            _printerConnection.write(zplData.getBytes());
                    } finally {
                        // Closing in finally releases the connection even when a write throws.
                        _printerConnection.close();
                    }
                } catch (Exception ex) {

                } finally {
                    Looper.myLooper().quit();
                }
            }
        });

        PrintThread.start();
    }

    /**
     * Returns an empty string for null or empty input, for text that is not a JSON object, or when
     * the evidence_id key is absent, since getString then throws JSONException; for example,
     * {"evidence_id":"E12"} yields E12.
     */
    public String getEvidenceId(String jsonStrEM) {
        String evidenceId = "";
        if (jsonStrEM != null && !jsonStrEM.isEmpty()) {
            JSONObject evidenceObject;
            try {
                evidenceObject = new JSONObject(jsonStrEM);
                evidenceId = evidenceObject.getString("evidence_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return evidenceId;
    }

    /**
     * Every branch calls printQRCodePrint1, so the label is the same for any size value, and a
     * null size throws NullPointerException on the caller thread.
     */
    public void printQRCodeWithSize(final String _strQRCode, final int _printingQuantity, String size) {

        if (size.equals("0")) {
            printQRCodePrint1(_strQRCode, _printingQuantity);
        } else if (size.equals("2")) {
            printQRCodePrint1(_strQRCode, _printingQuantity);
        } else if (size.equals("4")) {
            printQRCodePrint1(_strQRCode, _printingQuantity);
        } else if (size.equals("10")) {
            printQRCodePrint1(_strQRCode, _printingQuantity);
        } else {
            printQRCodePrint1(_strQRCode, _printingQuantity);
        }
    }

    public void printQRCodePrint1(final String _strQRCode, final int _printingQuantity) {
        Thread PrintThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A 300 dot label whose second field prints the evidence id with the inverted
                    // ^A0I font at 234,23; that field is empty when getEvidenceId finds no id.
                    String zplData = "^XA\r\n" +
                            "^MMT\r\n" +
                            "^PW300\r\n" +
                            "^LL0300\r\n" +
                            "^LS0\r\n" +
                            "^FT51,304^BQN,2,8\r\n" +
                            "^FH\\^FDLA," + _strQRCode + "\\^FS\r\n" +
                            "^FT234,23^A0I,42,50^FH\\^FD" + getEvidenceId(_strQRCode) + "^FS\r\n" +
                            "^PQ1,0,1,Y^XZ\r\n";

                    Looper.prepare();

                    Connection _printerConnection = SelectedPrinterManager.getPrinterConnection();

                    _printerConnection.open();

                    try {
                        for (int i = 0; i < _printingQuantity; i++)
                            _printerConnection.write(zplData.getBytes());
                    } finally {
                        _printerConnection.close();
                    }
                } catch (Exception ex) {
                    // Failures are only logged, so the caller is never told that a print did not
                    // happen.
                    ex.printStackTrace();
                } finally {
                    Looper.myLooper().quit();
                }
            }
        });

        PrintThread.start();
    }

}
