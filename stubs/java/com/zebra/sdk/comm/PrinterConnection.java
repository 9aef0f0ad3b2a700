// Stand-in for the Zebra printer SDK (com.zebra.sdk), which no registry serves here. The printer is a device:
// discovery reports the printers configured in system properties, a connection keeps what is written.
package com.zebra.sdk.comm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The connection to one printer, by its address. What is written while it is open is kept per
 * address: written(address) returns it, clear() forgets it; if the system property
 * "zebra.output.dir" names a folder, it is also appended to the file <address>.zpl there (":" and
 * "/" made "_").
 */
public class PrinterConnection implements Connection {

    private static final Map<String, ByteArrayOutputStream> WRITTEN = new HashMap<>();

    private final String address;
    private boolean open;

    public PrinterConnection(String address) {
        this.address = address;
    }

    @Override
    public void open() {
        open = true;
    }

    @Override
    public void close() {
        open = false;
    }

    @Override
    public void write(byte[] data) throws ConnectionException {
        if (!open) {
            throw new ConnectionException("Connection to " + address + " is not open");
        }
        synchronized (WRITTEN) {
            WRITTEN.computeIfAbsent(address, a -> new ByteArrayOutputStream()).write(data, 0, data.length);
        }
        String dir = System.getProperty("zebra.output.dir");
        if (dir != null) {
            File file = new File(dir, address.replaceAll("[:/]", "_") + ".zpl");
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write(data);
            } catch (IOException e) {
                throw new ConnectionException("Cannot write to " + file + ": " + e.getMessage());
            }
        }
    }

    /** Everything written to the printer at address so far. */
    public static byte[] written(String address) {
        synchronized (WRITTEN) {
            ByteArrayOutputStream out = WRITTEN.get(address);
            return out == null ? new byte[0] : out.toByteArray();
        }
    }

    public static void clear() {
        synchronized (WRITTEN) {
            WRITTEN.clear();
        }
    }
}
