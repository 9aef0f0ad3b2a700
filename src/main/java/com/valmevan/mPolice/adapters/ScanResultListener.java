/*
 * Callback pair for a scan result: onSuccess receives the scanned code text and onFail receives a
 * message.
 */
package com.valmevan.mPolice.adapters;

public interface ScanResultListener {

    void onSuccess(String qrCode);
    void onFail(String message);


}
