// Stand-in for the Zebra printer SDK (com.zebra.sdk), which no registry serves here. The printer is a device:
// discovery reports the printers configured in system properties, a connection keeps what is written.
package com.zebra.sdk.comm;

public class ConnectionException extends Exception {

    public ConnectionException(String message) {
        super(message);
    }
}
